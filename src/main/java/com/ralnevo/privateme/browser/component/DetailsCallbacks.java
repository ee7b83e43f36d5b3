package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.BrowserMarker2;

/**
 * Holds the details activity for BrowserMarker2. The interface declares no methods here.
 */
final class DetailsCallbacks implements BrowserMarker2 {
    final BrowserDetailsActivity activity;

    DetailsCallbacks(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }
}
