package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.ResourceLoadListener;

/**
 * Holds the details activity for ResourceLoadListener. The interface declares no methods here.
 */
final class DetailsCallbacks implements ResourceLoadListener {
    final BrowserDetailsActivity activity;

    DetailsCallbacks(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }
}
