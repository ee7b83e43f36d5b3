/*
 * An animator listener tied to a CreatePrivateAppView. Its end callback only defers to the adapter
 * default, so the animation's end has no side effect here.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimEndListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    AnimEndListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
