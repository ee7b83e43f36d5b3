/*
 * Feeds each frame's value from a ValueAnimator into the CreatePrivateAppView's circle progress.
 * The animator must therefore be built with integer values.
 */
package com.ralnevo.privateme.business.home;

import android.animation.ValueAnimator;

final class CreateCircleProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CreatePrivateAppView view;

    CreateCircleProgressUpdater(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        this.view.mCircleProgress.setProgress(value);
    }
}
