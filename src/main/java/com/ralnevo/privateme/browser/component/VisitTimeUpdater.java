/*
 * Runs when a page starts loading: it looks up a stored visit for the URL, publishes it to the
 * details activity for FavIconUpdater, stamps that entry's visit time, and records the URL as
 * visited.
 */
package com.ralnevo.privateme.browser.component;

import android.content.ContentValues;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.db.WebpageCollectionTable;

final class VisitTimeUpdater implements Runnable {
    final PageLoadListener owner;
    final String url;

    VisitTimeUpdater(PageLoadListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        BookmarkItem findVisitByUrl = BrowserManager.getInstance().findVisitByUrl(url);
        // The favorite must be assigned before FavIconUpdater is posted, since that runnable reads
        // it to choose the icon.
        owner.activity.favorite = findVisitByUrl;
        owner.activity.runOnUiThread(new FavIconUpdater(this));
        // Only the row whose _id matches the found entry is updated; with no match, the URL is
        // still recorded.
        if (findVisitByUrl != null) {
            BrowserManager.getInstance();
            ContentValues contentValues = new ContentValues();
            contentValues.put("visitTime", Long.valueOf(System.currentTimeMillis()));
            PrivateApp.getContext().getContentResolver().update(WebpageCollectionTable.CONTENT_URI, contentValues, "_id = ?", new String[]{String.valueOf(findVisitByUrl.id)});
        }
        BrowserManager.getInstance().recordVisitedUrl(url);
    }
}
