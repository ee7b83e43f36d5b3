/*
 * Shows a target view only for the duration of an animation: it is set visible when the animation
 * starts and hidden when it ends.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewVisibilityListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;
    final View targetView;

    ViewVisibilityListener(CreatePrivateAppView view, View textView) {
        this.view = view;
        this.targetView = textView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // GONE also frees the view's layout space, unlike INVISIBLE.
        this.targetView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.targetView.setVisibility(View.VISIBLE);
    }
}
