/*
 * Background half of the home refresh. It asks the browser manager for recent visits, passing 2,
 * then posts BrowserHomeListUpdater to the activity's UI thread with the result.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.BookmarkItem;

import java.util.List;

final class BrowserHomeRefreshTask implements Runnable {
    final BrowserHomeObserver observer;

    BrowserHomeRefreshTask(BrowserHomeObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        List<BookmarkItem> recentVisits = BrowserManager.getInstance().getRecentVisits(2);
        this.observer.activity.runOnUiThread(new BrowserHomeListUpdater(this, recentVisits));
    }
}
