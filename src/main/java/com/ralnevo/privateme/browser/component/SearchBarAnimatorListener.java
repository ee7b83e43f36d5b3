package com.ralnevo.privateme.browser.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Opens the search page once the search bar has slid to the top.
 */
final class SearchBarAnimatorListener extends AnimatorListenerAdapter {
    final BrowserHomeActivity activity;

    SearchBarAnimatorListener(BrowserHomeActivity browserHomeActivity) {
        this.activity = browserHomeActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator also calls this after a cancel, so a cancelled slide still opens the search
        // page.
        this.activity.showSearchFragment();
    }
}
