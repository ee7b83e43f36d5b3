/*
 * Listens to the button's snap animation. At the start it clears the button's background. At the
 * end it resets the stored translation and moves the window to the left or right screen edge, as
 * touchActionOnLeftSide says.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;

final class TouchActionSnapListener extends AnimatorListenerAdapter {
    final PrivateStepImpl owner;

    TouchActionSnapListener(PrivateStepImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.owner.touchAction != null) {
            this.owner.touchTransX = 0.0f;
            this.owner.touchTransY = 0.0f;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.owner.touchAction.getLayoutParams();
            if (this.owner.touchActionOnLeftSide) {
                params.x = 0;
            } else {
                // For the right edge, a 1080-pixel screen and a 150-pixel-wide button give x =
                // 930.
                params.x = PrivateApp.screenWidth - params.width;
            }
            // The overlay stops taking key focus once it settles.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            this.owner.touchAction.updateParamsAndLayout(params);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (this.owner.touchAction != null) {
            this.owner.touchAction.setBackgroundResource(R.color.transparent);
        }
    }
}
