package com.ralnevo.privateme.business.home;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves the search view and ad view up with the list scroll so they scroll off together.
 */
final class HideAppScrollListener extends RecyclerView.OnScrollListener {
    final AddHideAppActivity activity;

    HideAppScrollListener(AddHideAppActivity paramAddHideAppActivity) {
        this.activity = paramAddHideAppActivity;
    }

    public final void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2) {
        super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
        // Adds up the vertical scroll deltas; the views are moved by the negative total.
        this.activity.pendingIndex = this.activity.pendingIndex + paramInt2;
        this.activity.searchView.setTranslationY(-this.activity.pendingIndex);
        this.activity.adView.setTranslationY(-this.activity.pendingIndex);
    }

    public final void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt) {
        super.onScrollStateChanged(paramRecyclerView, paramInt);
        // State 0 is SCROLL_STATE_IDLE. The pending action runs once and is then cleared.
        if ((paramInt == 0) && (this.activity.pendingScrollAction != null)) {
            this.activity.pendingScrollAction.run();
            this.activity.pendingScrollAction = null;
        }
    }
}
