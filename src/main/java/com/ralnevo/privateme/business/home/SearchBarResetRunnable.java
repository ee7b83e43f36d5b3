/*
 * Moves the activity's search view back to zero translation on both axes and shows its search tip
 * line again. It reaches the activity through the SearchTipAnimListener it was given.
 */
package com.ralnevo.privateme.business.home;

final class SearchBarResetRunnable implements Runnable {
    final SearchTipAnimListener transition;

    SearchBarResetRunnable(SearchTipAnimListener transition) {
        this.transition = transition;
    }

    @Override
    public void run() {
        transition.activity.searchView.setTranslationX(0.0f);
        transition.activity.searchView.setTranslationY(0.0f);
        transition.activity.searchView.setSearchTipLineVisibility(true);
    }
}
