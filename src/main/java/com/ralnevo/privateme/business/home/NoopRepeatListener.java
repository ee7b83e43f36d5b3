/*
 * An animator listener on a CreatePrivateAppView whose start and repeat overrides only call the
 * adapter defaults. Attaching it changes nothing in the animation's behavior.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class NoopRepeatListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    NoopRepeatListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
    }
}
