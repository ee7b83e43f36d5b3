/*
 * Starts the optimizing screen's animations: three chained progress animators from 0 to 65, 65 to
 * 68 and 68 to 100 over 3967 ms in all, plus a banner scale-down from 1.3 to 1.0. Each progress
 * animator feeds a ProgressUpdateListener, and the last one carries AnimationEndListener, which
 * switches the screen to its finished state.
 */
package com.ralnevo.privateme.business.optimize;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

final class OptimizingRunnable implements Runnable {
    final OptimizingActivity activity;

    OptimizingRunnable(OptimizingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ValueAnimator progress1 = ValueAnimator.ofInt(0, 65).setDuration(2667);
        progress1.setInterpolator(new LinearInterpolator());
        activity.addProgressListener(progress1);

        ValueAnimator progress2 = ValueAnimator.ofInt(65, 68).setDuration(600);
        progress2.setInterpolator(new LinearInterpolator());
        activity.addProgressListener(progress2);

        ValueAnimator progress3 = ValueAnimator.ofInt(68, 100).setDuration(700);
        progress3.setInterpolator(new LinearInterpolator());
        activity.addProgressListener(progress3);
        progress3.addListener(new AnimationEndListener(activity));

        AnimatorSet animatorSet = new AnimatorSet();
        // playSequentially starts each animator when the previous one ends, so progress only
        // rises; e.g. the final animator runs from 3267 ms to 3967 ms.
        animatorSet.playSequentially(progress1, progress2, progress3);
        animatorSet.start();

        // A top-left pivot makes the image shrink toward that corner instead of its centre.
        activity.bannerImage.setPivotX(0);
        activity.bannerImage.setPivotY(0);

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.3f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.3f, 1.0f);
        ObjectAnimator deplyAnimatior = ObjectAnimator.ofPropertyValuesHolder(activity.bannerImage, scaleX, scaleY);
        deplyAnimatior.setDuration(2800);
        deplyAnimatior.setInterpolator(new DecelerateInterpolator());
        deplyAnimatior.start();
    }
}
