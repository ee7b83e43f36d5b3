/*
 * Sets a given view VISIBLE when an animation starts, so the view shows from the first frame.
 * Nothing is done at the end, so the view stays visible afterwards.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AdShowAnimListener extends AnimatorListenerAdapter {
    final HideAdView view;
    final View targetView;

    AdShowAnimListener(HideAdView view, View view2) {
        this.view = view;
        this.targetView = view2;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.targetView.setVisibility(View.VISIBLE);
    }

}
