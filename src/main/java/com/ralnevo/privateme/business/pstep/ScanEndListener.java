/*
 * Animator listener that makes the activity's ad stub view visible as soon as the animation
 * starts; it does not override onAnimationEnd.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScanEndListener extends AnimatorListenerAdapter {
    final SpeedUpActivity activity;

    ScanEndListener(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.adStubView.setVisibility(View.VISIBLE);
    }
}
