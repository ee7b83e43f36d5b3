/*
 * Clears the owning LoadingAppView's mIsJump flag when an icon jump animation ends or is
 * cancelled, so JumpUpdateListener can start the next jump.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class JumpAnimListener extends AnimatorListenerAdapter {
    final JumpUpdateListener parentListener;

    JumpAnimListener(JumpUpdateListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Reset on cancel too; otherwise a cancelled jump would leave mIsJump true and block every
        // later jump.
        parentListener.view.mIsJump = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        parentListener.view.mIsJump = false;
    }
}
