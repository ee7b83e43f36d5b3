/*
 * Replaces the home activity's items with the loaded top sites and passes the same list to its
 * adapter; BookmarkLoadTask posts it to the UI thread.
 */
package com.ralnevo.privateme.browser.component;

import java.util.List;

final class BookmarkListUpdater implements Runnable {
    final List list;
    final BookmarkLoadTask owner;

    BookmarkListUpdater(BookmarkLoadTask bookmarkLoadTask, List list) {
        this.owner = bookmarkLoadTask;
        this.list = list;
    }

    @Override
    public final void run() {
        owner.activity.items.clear();
        owner.activity.items.addAll(list);
        owner.activity.adapter.setWebsites(list);
    }
}
