/*
 * Shows the CreatePrivateAppView's tip text only while the animation runs. It becomes visible at
 * the start and GONE at the end, which also removes its space from the layout.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class TipVisibilityListener extends AnimatorListenerAdapter {
    final CreatePrivateAppView view;

    TipVisibilityListener(CreatePrivateAppView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.mTipTv.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.mTipTv.setVisibility(View.GONE);
    }

}
