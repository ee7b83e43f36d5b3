/*
 * Background half of the collection load. It reads all visits from the browser manager, then
 * passes the list to CollectionUpdateTask on the UI thread, where the activity's list and views
 * are updated.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.BookmarkItem;

import java.util.List;

final class CollectionLoadTask implements Runnable {
    final CollectionActivity activity;

    CollectionLoadTask(CollectionActivity collectionActivity) {
        this.activity = collectionActivity;
    }

    @Override
    public final void run() {
        List<BookmarkItem> allVisits = BrowserManager.getInstance().getAllVisits();
        TaskRunner.runOnUiThread(new CollectionUpdateTask(this, allVisits));
    }
}
