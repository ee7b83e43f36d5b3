/*
 * Opens the URL of the first bookmark in a list and records a favorite_web analytics event when
 * the first collection slot is clicked.
 */
package com.ralnevo.privateme.browser.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.text.UrlHelper;
import com.ralnevo.privateme.sdk.Analytics;

import java.util.List;

final class FirstCollectionClickListener implements View.OnClickListener {
    final HomeViewHolder holder;
    /**
     * Raw List: onClick casts element 0 to BookmarkItem, so the list must hold bookmarks and be
     * non-empty at the moment of the click.
     */
    final List collections;

    FirstCollectionClickListener(HomeViewHolder holder, List list) {
        this.holder = holder;
        collections = list;
    }

    @Override
    public final void onClick(View view) {
        BookmarkItem bookmarkItem = (BookmarkItem) collections.get(0);
        UrlHelper.openUrl(PrivateApp.getContext(), bookmarkItem.url);
        Analytics.trackEvent(PrivateApp.getContext(), "browser_home", "favorite_web");
    }
}
