/*
 * Makes three given views visible at the start of an animation, so they appear together from the
 * first frame. Nothing is done at the end, so all three stay visible afterwards.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ThreeViewsShowListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;
    final View viewA;
    final View viewB;
    final View viewC;

    /**
     * All three views must be non-null, because onAnimationStart sets each one without a check.
     */
    ThreeViewsShowListener(CreatePrivateAppView view, View iconA, View iconB, View iconC) {
        this.view = view;
        this.viewA = iconA;
        this.viewB = iconB;
        this.viewC = iconC;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.viewA.setVisibility(View.VISIBLE);
        this.viewB.setVisibility(View.VISIBLE);
        this.viewC.setVisibility(View.VISIBLE);
    }
}
