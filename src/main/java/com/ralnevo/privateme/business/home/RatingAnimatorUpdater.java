/*
 * Feeds each frame's value from the rating dialog's first animator, which runs from 0 to 0.8, into
 * RatingStarLayout.setBgOffset.
 */
package com.ralnevo.privateme.business.home;

import android.animation.ValueAnimator;

final class RatingAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final RatingDialog dialog;

    RatingAnimatorUpdater(RatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        dialog.ratingStarLayout.setBgOffset(value);
    }
}
