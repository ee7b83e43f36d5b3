package com.ralnevo.privateme.business.home;

/**
 * Moves the search bar back to its untranslated position and shows the tip line again after a
 * transition.
 */
final class SearchBarResetRunnable implements Runnable {
    final SearchBarTransition transition;

    SearchBarResetRunnable(SearchBarTransition transition) {
        this.transition = transition;
    }

    @Override
    public void run() {
        transition.host.searchBar.setTranslationX(0.0f);
        transition.host.searchBar.setTranslationY(0.0f);
        transition.host.searchBar.setSearchTipLineVisibility(true);
    }
}
