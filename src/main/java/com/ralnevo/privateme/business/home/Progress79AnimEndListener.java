/*
 * End listener for the 79-to-80 step. When that animation ends with the view's progress at 80 or
 * more, the dialog plays its entrance animation; below 80, nothing happens.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class Progress79AnimEndListener extends AnimatorListenerAdapter {
    final Progress79Listener parent;

    Progress79AnimEndListener(Progress79Listener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.parent.view.getProgress() >= 80) {
            this.parent.view.mDialog.playEntranceAnimation();
        }
    }
}
