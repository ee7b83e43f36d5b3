/*
 * Makes the fragment's input layout visible when the fade animation starts, so the layout is on
 * screen while the animation runs. The search view is asked to become focusable only once the
 * animation ends.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SearchFadeListener extends AnimatorListenerAdapter {
    final SearchAppFragment fragment;

    SearchFadeListener(SearchAppFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.inputLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fragment.searchView.requestFocusable(true);
    }


}
