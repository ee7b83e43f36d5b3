/*
 * Animator listener that resets the fragment's drag state when an item-removal animation ends. The
 * reset applies to the row captured at construction, which is the row this animation was running
 * for.
 */
package com.ralnevo.privateme.business.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.recyclerview.widget.RecyclerView;

final class RemoveItemAnimEndListener extends AnimatorListenerAdapter {

    final HomeFragment fragment;

    final RecyclerView.ViewHolder holder;

    RemoveItemAnimEndListener(HomeFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.fragment.resetDragState(this.holder);
    }
}
