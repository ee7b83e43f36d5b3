/*
 * Starts a given animator when the animation it listens to ends, so the two run in sequence. The
 * animator is fixed at construction and is started again on every end.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

final class RestartAnimListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;
    final ObjectAnimator animator;

    RestartAnimListener(CreatePrivateAppView createPrivateAppView, ObjectAnimator progressAnim) {
        this.view = createPrivateAppView;
        this.animator = progressAnim;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.animator.start();
    }
}
