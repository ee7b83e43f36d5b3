/*
 * Shows the CreatePrivateAppView's success text view when the animation starts, so it is visible
 * from the first frame. The end override only calls the adapter default and leaves it shown.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CreateSuccessListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    CreateSuccessListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.mCreateAppSucessTv.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
