/*
 * Paints the search fragment's app list white, with an alpha of 0.9 plus the animated value. For
 * example, a value of 0.05 gives alpha 0.95, which becomes (int)(0.95*255) = 242.
 */
package com.ralnevo.privateme.business.home;

import android.animation.ValueAnimator;
import android.graphics.Color;

final class SearchBackgroundUpdater implements ValueAnimator.AnimatorUpdateListener {
    final SearchAppFragment fragment;

    SearchBackgroundUpdater(SearchAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = 0.9f + (Float) animation.getAnimatedValue();
        alpha = alpha < 1.0f ? alpha : 1.0f; // Cap alpha at 1
        fragment.appListLayout.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
    }
}
