/*
 * Asks BrowserManager for recent visits with a count argument of 2 and posts the result to the
 * home adapter through the activity's runOnUiThread as a RecentListPoster.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.BookmarkItem;

import java.util.List;

final class RecentLoadTask implements Runnable {
    final BrowserHomeActivity activity;

    RecentLoadTask(BrowserHomeActivity browserHomeActivity) {
        this.activity = browserHomeActivity;
    }

    @Override
    public final void run() {
        List<BookmarkItem> recentVisits = BrowserManager.getInstance().getRecentVisits(2);
        activity.runOnUiThread(new RecentListPoster(this, recentVisits));
    }
}
