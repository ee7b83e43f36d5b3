/*
 * Makes the CreatePrivateAppView's mCreateFinishLt view visible as the animation starts, so it
 * appears with the first frame. The end override only calls the adapter default and changes
 * nothing.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CreateFinishListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    CreateFinishListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.mCreateFinishLt.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
