/*
 * Back handler for the details menu: it pops the activity's fragment back stack, and any exception
 * the pop throws is printed and then ignored.
 */
package com.ralnevo.privateme.browser.component;

final class BrowserDetailsBackCallback implements MenuFragment.BackListener {
    final BrowserDetailsActivity activity;

    BrowserDetailsBackCallback(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void onBackRequested() {
        try {
            this.activity.getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
