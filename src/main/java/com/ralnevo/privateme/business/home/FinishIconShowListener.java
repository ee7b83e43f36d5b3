/*
 * Makes the CreatePrivateAppView's finish icon visible when the animation starts. With no end
 * handling, the icon stays visible afterwards.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FinishIconShowListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    FinishIconShowListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.mFinishIcon.setVisibility(View.VISIBLE);
    }
}
