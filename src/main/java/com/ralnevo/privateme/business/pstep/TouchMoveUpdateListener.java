/*
 * Per-frame update that moves the touch action window from its start point along the step's stored
 * translation and fades it out as the animated value grows.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.ValueAnimator;
import android.view.WindowManager;

final class TouchMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PrivateStepImpl stepImpl;
    final float startX;
    final float startY;

    TouchMoveUpdateListener(PrivateStepImpl impl, float f, float f2) {
        this.stepImpl = impl;
        this.startX = f;
        this.startY = f2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) stepImpl.touchAction.getLayoutParams();
        Object animatedValue = animator.getAnimatedValue();
        if (animatedValue != null && (animatedValue instanceof Float)) {
            float floatValue = ((Float) animatedValue).floatValue();
            // The position is start plus translation times the animated value: with start x 100,
            // touchTransX 200 and value 0.25, x becomes 150 and alpha becomes 0.75.
            params.x = (int) ((stepImpl.touchTransX * floatValue) + startX);
            params.y = (int) ((stepImpl.touchTransY * floatValue) + startY);
            stepImpl.touchAction.setAlpha(1.0f - floatValue);
        }
        // The layout is applied even when the value is not a Float, and then it reuses the
        // unchanged params.
        stepImpl.touchAction.updateParamsAndLayout(params);
    }
}
