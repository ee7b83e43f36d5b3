package com.ralnevo.privateme.browser.component;

/**
 * Closes the home page's menu by popping it from the back stack.
 */
final class MenuListener implements MenuFragment.BackListener {
    final BrowserHomeActivity activity;

    MenuListener(BrowserHomeActivity browserHomeActivity) {
        this.activity = browserHomeActivity;
    }

    @Override
    public final void onBackRequested() {
        // A pop that throws is printed and ignored, so a back request from the menu does not end
        // in an exception.
        try {
            this.activity.getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
