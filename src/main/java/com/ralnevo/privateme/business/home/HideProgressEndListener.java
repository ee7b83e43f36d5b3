/*
 * Listener for a progress animation. When the animation ends with the progress view at 80 or more,
 * it starts the owning result dialog's entrance animation; a lower value, for example after a
 * cancel, does nothing.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/*package*/final class HideProgressEndListener extends AnimatorListenerAdapter {
    HideProgressEndListener(final HideProgressView progressView) {
        this.progressView = progressView;
    }
    final HideProgressView progressView;

    @Override
    public final void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        if (progressView.getProgress() >= 80) {
            progressView.mDialog.playEntranceAnimation();
        }
    }

}
