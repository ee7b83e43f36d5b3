/*
 * Frame listener for an integer animator that copies each animated value into the layout params' x
 * and lays out the floating button again; a null value skips the update.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.ValueAnimator;
import android.view.WindowManager;

final class XPositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingActionButton button;
    final WindowManager.LayoutParams params;

    XPositionUpdateListener(FloatingActionButton button, WindowManager.LayoutParams params) {
        this.button = button;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        if (value != null) {
            params.x = value.intValue();
            button.updateParamsAndLayout(params);
        }
    }
}
