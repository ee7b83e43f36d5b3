/*
 * Copies each animated integer to the optimizing screen's progress bar and percentage label.
 */
package com.ralnevo.privateme.business.optimize;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final OptimizingActivity activity;

    ProgressUpdateListener(OptimizingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object progress = valueAnimator.getAnimatedValue();
        // The type check skips non-Integer values; e.g. 42 moves the bar and shows "42%".
        if (progress != null && progress instanceof Integer) {
            int p = (Integer) progress;
            activity.progressView.setProgress(p);

            activity.progressText.setText(p + "%");
        }
    }
}
