/*
 * When a hide animation ends, makes the touch button's content view invisible if there is one,
 * then opens the touch menu with the argument true.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideAnimatorListener extends AnimatorListenerAdapter {

    final PrivateStepImpl owner;

    HideAnimatorListener(PrivateStepImpl impl) {
        owner = impl;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (owner.touchAction.getContentView() != null) {
            owner.touchAction.getContentView().setVisibility(View.INVISIBLE);
        }
        owner.touchMenu.open(true);
    }
}
