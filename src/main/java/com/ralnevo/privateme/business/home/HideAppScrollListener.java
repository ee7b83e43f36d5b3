/*
 * Moves the activity's search view and ad view with the list. It sums vertical scroll into
 * pendingIndex and translates both views up by that total, and it runs a queued
 * pendingScrollAction once scrolling goes idle.
 */
package com.ralnevo.privateme.business.home;

import androidx.recyclerview.widget.RecyclerView;

final class HideAppScrollListener extends RecyclerView.OnScrollListener {
    final AddHideAppActivity activity;

    HideAppScrollListener(AddHideAppActivity activity) {
        this.activity = activity;
    }

    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is negative when scrolling back up, so the sum heads back toward 0. For example, +30
        // then -10 leaves a translation of -20 px.
        this.activity.pendingIndex = this.activity.pendingIndex + dy;
        this.activity.searchView.setTranslationY(-this.activity.pendingIndex);
        this.activity.adView.setTranslationY(-this.activity.pendingIndex);
    }

    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The pending action runs once and is then cleared.
        if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (this.activity.pendingScrollAction != null)) {
            this.activity.pendingScrollAction.run();
            this.activity.pendingScrollAction = null;
        }
    }
}
