/*
 * When the first scaling step starts, swaps the dialog's special star to the rating_special
 * drawable, so the scaling steps that follow show that image.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.R;

final class RatingSpecialListener extends AnimatorListenerAdapter {
    final RatingDialog dialog;

    RatingSpecialListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        dialog.specialStarImage.setImageResource(R.mipmap.rating_special);
    }
}
