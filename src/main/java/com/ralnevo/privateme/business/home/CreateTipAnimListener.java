package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Keeps the tip text visible only while its animation runs.
 */
final class CreateTipAnimListener extends
        AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    CreateTipAnimListener(CreatePrivateAppView paramCreatePrivateAppView) {
        this.view = paramCreatePrivateAppView;
    }

    @Override
    public final void onAnimationStart(Animator paramAnimator) {
        super.onAnimationStart(paramAnimator);
        this.view.mTipTv.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator paramAnimator) {
        super.onAnimationEnd(paramAnimator);
        this.view.mTipTv.setVisibility(View.GONE);
    }
}
