/*
 * Chains the entrance animation. When the tip icon's slide begins, it makes the icon visible. When
 * that slide ends, it starts the progress label and done label fade-ins together, so both labels
 * appear only after the icon has settled.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

    /*package*/final class TipIconAnimEndListener extends AnimatorListenerAdapter {
        TipIconAnimEndListener(
                final HideResultDialog dialog, final ObjectAnimator labelAnimator, final ObjectAnimator doneAnimator) {
            this.dialog = dialog;
            this.labelAnimator = labelAnimator;
            this.doneAnimator = doneAnimator;
        }
        final HideResultDialog dialog;
        final ObjectAnimator labelAnimator;
        final ObjectAnimator doneAnimator;
        
        @Override
        public final void onAnimationStart(final Animator animation) {
            super.onAnimationStart(animation);
            dialog.tipIcon.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            super.onAnimationEnd(animation);
            // Both 167 ms fades run at once, and each one's own listener makes its label visible
            // at start.
            labelAnimator.start();
            doneAnimator.start();
        }
    }
