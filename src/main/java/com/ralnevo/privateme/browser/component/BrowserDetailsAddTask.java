/*
 * Runnable that saves the given bookmark through the browser manager and then stores it as the
 * activity's favorite, so the details screen knows which item a later removal must delete.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.BookmarkItem;

final class BrowserDetailsAddTask implements Runnable {
    final BrowserDetailsActivity activity;
    final BookmarkItem item;

    BrowserDetailsAddTask(BrowserDetailsActivity browserDetailsActivity, BookmarkItem bookmarkItem) {
        this.activity = browserDetailsActivity;
        this.item = bookmarkItem;
    }

    @Override
    public final void run() {
        BrowserManager.getInstance().saveVisit(this.item);
        this.activity.favorite = this.item;
    }
}
