/*
 * Shows the view's tip text only while this animation runs, making it visible on start and GONE on
 * end. Animator also calls onAnimationEnd after a cancel, so a cancelled run hides the tip as
 * well.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class CreateTipAnimListener extends
        AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    CreateTipAnimListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.view.mTipTv.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.mTipTv.setVisibility(View.GONE);
    }
}
