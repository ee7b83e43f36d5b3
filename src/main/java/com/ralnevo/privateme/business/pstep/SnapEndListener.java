/*
 * When a snap animation ends, applies the final layout params to the floating button. Only if a
 * side-change listener is set does it record whether side is 0, the left side, and report that to
 * the listener.
 */
package com.ralnevo.privateme.business.pstep;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;

final class SnapEndListener extends AnimatorListenerAdapter {
    final FloatingActionButton button;
    final WindowManager.LayoutParams params;
    final int side;

    SnapEndListener(FloatingActionButton button, WindowManager.LayoutParams params, int side) {
        this.button = button;
        this.params = params;
        this.side = side;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        button.updateParamsAndLayout(params);
        if (button.sideChangeListener != null) {
            // onLeftSide changes only inside this branch, so without a listener it keeps its old
            // value.
            button.onLeftSide = side == 0;
            button.sideChangeListener.onSideChange(button.onLeftSide);
        }
    }
}
