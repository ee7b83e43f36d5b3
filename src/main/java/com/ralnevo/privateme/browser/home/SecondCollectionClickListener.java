/*
 * Opens the URL of the bookmark in the second collection slot and records the same favorite_web
 * event as the first slot.
 */
package com.ralnevo.privateme.browser.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.sdk.Analytics;

final class SecondCollectionClickListener implements View.OnClickListener {
    final HomeViewHolder holder;
    /**
     * Captured at bind time, unlike the first-slot listener, which reads its list only when
     * clicked.
     */
    final BookmarkItem collection;

    SecondCollectionClickListener(HomeViewHolder holder, BookmarkItem bookmarkItem) {
        this.holder = holder;
        this.collection = bookmarkItem;
    }

    @Override
    public final void onClick(View view) {
        UrlHelper.openUrl(PrivateApp.getContext(), collection.url);
        Analytics.trackEvent(PrivateApp.getContext(), "browser_home", "favorite_web");
    }
}
