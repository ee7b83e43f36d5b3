/*
 * Attached to the tip-dismiss set in HideResultDialog; once every animator in that set has ended,
 * about 1257 ms after start, it starts the progress view's stepping.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

    /*package*/final class StartProgressListener extends AnimatorListenerAdapter {
        StartProgressListener(final HideResultDialog dialog) {
            this.dialog = dialog;
        }
        final HideResultDialog dialog;
        
        @Override
        public final void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);
            dialog.progressView.startOneStepProgress();
        }
    }
