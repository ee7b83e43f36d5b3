/*
 * Fires when the run to 80 started by ProgressCheckRunnable ends, and plays the result dialog's
 * entrance animation through the check, step and start chain. Unlike Progress60EndListener, it
 * does not recheck the value.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/*package*/final class ProgressToEightyEndListener extends AnimatorListenerAdapter {
    ProgressToEightyEndListener(final ProgressCheckRunnable check) {
        this.check = check;
    }
    final ProgressCheckRunnable check;

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // reached 80%, play the entrance animation.
        check.step.start.progressView.mDialog.playEntranceAnimation();
    }
}
