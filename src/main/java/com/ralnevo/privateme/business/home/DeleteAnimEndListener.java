/*
 * Animator listener that resets the fragment's drag state for one row when its animation ends.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

final class DeleteAnimEndListener extends AnimatorListenerAdapter {
    final HomeFragment fragment;
    final RecyclerView.ViewHolder holder;

    DeleteAnimEndListener(HomeFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The holder is captured at construction, so each listener resets only the row it was
        // built for.
        super.onAnimationEnd(animation);
        this.fragment.resetDragState(this.holder);
    }
}
