/*
 * Listener on the action button's open animation: as the rotation starts it logs and sets the
 * button background to the ic_step_close resource; at the end it only logs.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.helper.utils.Logger;

final class RotateStartListener extends AnimatorListenerAdapter {
    final MenuOpenCloseAnimator animationOwner;

    RotateStartListener(MenuOpenCloseAnimator animationOwner) {
        this.animationOwner = animationOwner;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        Logger.debug(MenuOpenCloseAnimator.logTag, "on rotate anim start, animated.");
        // The background is set at the start rather than the end, so the new background rotates
        // and fades in together with the button.
        animationOwner.menu.getActionButton().setBackgroundResource(R.mipmap.ic_step_close);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        Logger.debug(MenuOpenCloseAnimator.logTag, "on rotate anim end, animated.");
    }
}
