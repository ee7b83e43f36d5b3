/*
 * When the action button's close rotation ends, restores the button to full opacity and tells the
 * menu that the close has finished.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RotateEndListener extends AnimatorListenerAdapter {
    final MenuOpenCloseAnimator animationOwner;

    RotateEndListener(MenuOpenCloseAnimator animationOwner) {
        this.animationOwner = animationOwner;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        animationOwner.menu.getActionButton().setAlpha(1);
        animationOwner.menu.onCloseFinished();
    }
}
