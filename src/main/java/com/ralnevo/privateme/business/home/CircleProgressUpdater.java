/*
 * Copies each animated integer value into the CreatePrivateAppView's circle progress. The animator
 * must produce Integer values, or the cast fails.
 */
package com.ralnevo.privateme.business.home;

import android.animation.ValueAnimator;

final class CircleProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CreatePrivateAppView view;


    CircleProgressUpdater(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        this.view.mCircleProgress.setProgress(value);
    }
}
