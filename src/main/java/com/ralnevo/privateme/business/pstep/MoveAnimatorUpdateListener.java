/*
 * On each animation frame, moves the touch button's window away from its starting point by a
 * fraction of the owner's translation offsets. It also sets the button's alpha to that same
 * fraction.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.ValueAnimator;
import android.view.WindowManager;

final class MoveAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final float startX;
    final float startY;
    final PrivateStepImpl owner;

    MoveAnimatorUpdateListener(PrivateStepImpl impl, float x, float y) {
        owner = impl;
        startX = x;
        startY = y;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (owner.touchAction != null) {
            WindowManager.LayoutParams layoutparams = (WindowManager.LayoutParams) owner.touchAction.getLayoutParams();
            Object animatedValue = valueAnimator.getAnimatedValue();
            // Example: start (200, 300), touchTransX 100, touchTransY 50 and an animated value of
            // 0.5 give x = 150, y = 275 and alpha 0.5.
            if (animatedValue != null && animatedValue instanceof Float) {
                float fraction = (Float) animatedValue;
                layoutparams.x = (int) (startX + -owner.touchTransX * fraction);
                layoutparams.y = (int) (startY + -owner.touchTransY * fraction);
                owner.touchAction.setAlpha(fraction);
            }
            // The layout is pushed even when the animated value is not a Float, in which case the
            // params are unchanged.
            owner.touchAction.updateParamsAndLayout(layoutparams);
        }
    }
}
