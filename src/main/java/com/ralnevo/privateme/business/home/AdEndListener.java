/*
 * An animator listener bound to a HideAdView. Its end callback only calls the adapter default, so
 * the animation's end triggers nothing further here.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AdEndListener extends AnimatorListenerAdapter {
    final HideAdView view;

    AdEndListener(HideAdView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
