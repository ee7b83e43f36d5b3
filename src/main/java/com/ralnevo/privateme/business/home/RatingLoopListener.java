/*
 * Starts the rating dialog's animation set again each time it ends, after a 1000 ms delay, as long
 * as the dialog still holds the set. A null animatorSet field ends the loop.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RatingLoopListener extends AnimatorListenerAdapter {
    final RatingDialog dialog;

    RatingLoopListener(RatingDialog dialog) {
        this.dialog = dialog;
    }

    public void onAnimationEnd(Animator animation) {
        if (dialog.animatorSet != null) {
            dialog.animatorSet.setStartDelay(1000);
            dialog.animatorSet.start();
        }
    }
}
