/*
 * Animator listener that makes the view's mCreateAppCheckTv visible when the animation starts. The
 * end callback only defers to the adapter, so the check text stays visible after the animation.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CreateCheckAnimListener extends
        AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    CreateCheckAnimListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.view.mCreateAppCheckTv.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
