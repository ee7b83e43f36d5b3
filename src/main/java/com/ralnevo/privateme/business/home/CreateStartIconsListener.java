/*
 * Reveals the CreatePrivateAppView's three start icon views together when the animation starts, so
 * all three appear at once. No end handling is defined, so they remain visible afterwards.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CreateStartIconsListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    CreateStartIconsListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.mCreateStartAIv.setVisibility(View.VISIBLE);
        view.mCreateStartBIv.setVisibility(View.VISIBLE);
        view.mCreateStartCIv.setVisibility(View.VISIBLE);
    }
}
