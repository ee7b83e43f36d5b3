/*
 * Runnable that starts the animator set it was given; it holds the activity reference but does not
 * use it when run.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.AnimatorSet;

final class DelayedAnimationRunnable implements Runnable {
    final SpeedUpActivity activity;
    final AnimatorSet animatorSet;

    DelayedAnimationRunnable(SpeedUpActivity activity, AnimatorSet animatorSet) {
        this.activity = activity;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void run() {
        animatorSet.start();
    }
}
