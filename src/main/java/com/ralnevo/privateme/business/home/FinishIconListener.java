/*
 * Makes the CreatePrivateAppView's finish icon visible at the start of the animation, so it shows
 * from the first frame. The end override only calls the adapter default and leaves it shown.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FinishIconListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    FinishIconListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.mFinishIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
