/*
 * End listener for the 71-to-80 step that ProgressValue70Listener starts. When the animation ends
 * with the view's progress at 80 or more, it plays the dialog's entrance animation.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class Progress80AnimEndListener extends AnimatorListenerAdapter {
    final ProgressValue70Listener parent;

    Progress80AnimEndListener(ProgressValue70Listener parent) {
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
