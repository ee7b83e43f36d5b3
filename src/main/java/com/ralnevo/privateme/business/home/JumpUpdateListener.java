/*
 * Watches an integer rotation animation and starts an app-icon jump when the angle enters one of
 * two windows. The view's mIsJump flag keeps jumps from overlapping.
 */
package com.ralnevo.privateme.business.home;

import android.animation.ValueAnimator;

final class JumpUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LoadingAppView view;

    JumpUpdateListener(LoadingAppView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int mCurrentRotateAngle = (int) animation.getAnimatedValue();
        // The windows are 140–180 and 350–360 inclusive. For example, 150 with no jump running
        // starts one, while 200, or 160 while a jump is still running, does nothing.
        if (mCurrentRotateAngle != 0
                && (mCurrentRotateAngle >= 140 && mCurrentRotateAngle <= 180
                || mCurrentRotateAngle >= 350 && mCurrentRotateAngle <= 360)) {
            if (!view.mIsJump) {
                view.mIsJump = true;
                // JumpAnimListener clears mIsJump when this jump ends or is cancelled.
                view.startJumpAppIconAnim().addListener(new JumpAnimListener(this));
                view.startJumpAppIconAnim().start();
            }
        }
    }
}
