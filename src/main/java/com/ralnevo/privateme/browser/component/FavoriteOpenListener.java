/*
 * Row click handler in the collection list. It opens the item's URL through UrlHelper, using the
 * adapter's activity, and records a favorite_cli analytics event.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.sdk.Analytics;

final class FavoriteOpenListener implements View.OnClickListener {
    final CollectionActivity.CollectionAdapter adapter;
    final BookmarkItem item;

    FavoriteOpenListener(CollectionActivity.CollectionAdapter collectionAdapter, BookmarkItem bookmarkItem) {
        this.adapter = collectionAdapter;
        this.item = bookmarkItem;
    }

    @Override
    public final void onClick(View view) {
        // The bookmark is the one captured when the listener was created, so the row opens the URL
        // it had at bind time.
        UrlHelper.openUrl(this.adapter.activity, this.item.url);
        Analytics.trackEvent(PrivateApp.getContext(), "browser_use", "favorite_cli");
    }
}
