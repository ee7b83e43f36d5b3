/*
 * Makes the fragment's delete frame visible as soon as its animation starts, so the frame is on
 * screen for the whole animation.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowAnimStartListener extends AnimatorListenerAdapter {
    final HomeFragment fragment;

    ShowAnimStartListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.fragment.deleteFrame.setVisibility(View.VISIBLE);
    }
}
