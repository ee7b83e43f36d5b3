package com.ralnevo.privateme.business.home;

/**
 * Shows the search tip line again once the search tip animation is over.
 */
final class SearchTipResetRunnable implements Runnable {
    final SearchTipAnimListener owner;

    SearchTipResetRunnable(SearchTipAnimListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.searchView.setSearchTipLineVisibility(true);
    }
}
