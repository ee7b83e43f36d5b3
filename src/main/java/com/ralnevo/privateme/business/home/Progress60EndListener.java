/*
 * Ends the 61-to-80 run started by Progress60Callback. If the bar actually reached 80 or more, it
 * plays the dialog's entrance animation; an earlier end, such as a cancel, changes nothing.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/*package*/final class Progress60EndListener extends AnimatorListenerAdapter {
    Progress60EndListener(final Progress60Callback owner) {
        this.owner = owner;
    }
    final Progress60Callback owner;

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        if (owner.progressView.getProgress() >= 80) {
            owner.progressView.mDialog.playEntranceAnimation();
        }
    }
}
