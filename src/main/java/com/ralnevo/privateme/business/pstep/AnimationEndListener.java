/*
 * Animator listener for the speed-up activity that makes the rotate root visible when the
 * animation starts and switches to the result layout when it ends.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AnimationEndListener extends AnimatorListenerAdapter {
    final SpeedUpActivity activity;

    AnimationEndListener(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.rotateRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        SpeedUpActivity.showResultLayout(activity);
    }
}
