/*
 * Fetches top sites from BrowserManager when run, then posts them through TaskRunner.runOnUiThread
 * as a BookmarkListUpdater, which applies them to the home activity's list and adapter.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.TopSiteItem;
import com.ralnevo.privateme.business.TaskRunner;

import java.util.List;

final class BookmarkLoadTask implements Runnable {
    final BrowserHomeActivity activity;

    BookmarkLoadTask(BrowserHomeActivity browserHomeActivity) {
        this.activity = browserHomeActivity;
    }

    @Override
    public final void run() {
        List<TopSiteItem> topSites = BrowserManager.getInstance().getTopSites();
        TaskRunner.runOnUiThread(new BookmarkListUpdater(this, topSites));
    }
}
