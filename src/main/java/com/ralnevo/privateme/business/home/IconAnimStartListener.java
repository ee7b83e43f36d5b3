/*
 * Starts the CreatePrivateAppView's app icon animation at the moment this animation starts,
 * chaining the two together. The end callback does nothing beyond the adapter default.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class IconAnimStartListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    IconAnimStartListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.appIconAnim();
    }
}
