/*
 * When each pass's first step starts, sets the special star back to the rating_star drawable,
 * undoing the swap RatingSpecialListener made during the previous pass.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.R;

final class RatingStarListener extends AnimatorListenerAdapter {
    final RatingDialog dialog;

    RatingStarListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        dialog.specialStarImage.setImageResource(R.mipmap.rating_star);
    }
}
