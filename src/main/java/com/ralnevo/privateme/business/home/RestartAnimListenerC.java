package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

/**
 * Starts the held animator when the observed animation ends, chaining the two in sequence.
 */
final class RestartAnimListenerC extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;
    final ObjectAnimator animator;

    RestartAnimListenerC(CreatePrivateAppView createPrivateAppView, ObjectAnimator progressAnimC) {
        this.view = createPrivateAppView;
        this.animator = progressAnimC;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.animator.start();
    }
}
