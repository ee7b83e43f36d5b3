/*
 * Animation listener for the search tip: it hides the tip line when the animation starts. 300 ms
 * after the animation ends, it posts SearchBarResetRunnable on the main handler.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ralnevo.privateme.business.TaskRunner;

final class SearchTipAnimListener extends AnimatorListenerAdapter {
    final AddHideAppActivity activity;

    SearchTipAnimListener(AddHideAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.searchView.setSearchTipLineVisibility(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The delay counts from the end callback, not from the animation's start.
        TaskRunner.getMainHandler().postDelayed(new SearchBarResetRunnable(this), 300L);
    }
}
