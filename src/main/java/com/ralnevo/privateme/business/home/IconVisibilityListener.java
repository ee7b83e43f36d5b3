/*
 * Ties a view's visibility to an animation: the view is made visible when the animation starts and
 * set to GONE when it ends.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class IconVisibilityListener extends AnimatorListenerAdapter {
    final LoadingAppView appView;
    final View targetView;

    IconVisibilityListener(LoadingAppView appView, View targetView) {
        this.appView = appView;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE rather than INVISIBLE also frees the view's layout space.
        targetView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Animator.cancel delivers onAnimationEnd right after this callback, so the view still
        // ends up GONE.
        targetView.setVisibility(View.VISIBLE);
    }
}
