package com.ralnevo.privateme.browser.component;

/**
 * Leaves the search page (or the menu) of the home page: pops the fragment and puts the search bar
 * back where the list's scroll position wants it.
 */
final class DelayedCloseTask implements Runnable {
    final BrowserHomeActivity activity;

    DelayedCloseTask(BrowserHomeActivity browserHomeActivity) {
        this.activity = browserHomeActivity;
    }

    @Override
    public final void run() {
        // A pop that throws is only printed; the fields below are still reset, so the home page
        // leaves the search state either way.
        try {
            this.activity.getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.searchFragment = null;
        this.activity.fragmentContainer.setBackgroundColor(0);
        this.activity.updateStatusBar();
    }
}
