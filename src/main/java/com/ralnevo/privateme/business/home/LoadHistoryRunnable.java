/*
 * Gathers browser data for the home list and posts it to the main handler. withApps fetches recent
 * visits with a count of 6, and withHistory fetches recent history. The results go to
 * UpdateHomeListRunnable.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.BookmarkItem;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.business.TaskRunner;

import java.util.ArrayList;
import java.util.List;

class LoadHistoryRunnable implements Runnable {
    private final boolean withApps;
    private final boolean withHistory;

    final HomeFragment fragment;

    LoadHistoryRunnable(HomeFragment fragment, boolean withApps, boolean withHistory) {
        this.fragment = fragment;
        this.withApps = withApps;
        this.withHistory = withHistory;
    }

    @Override
    public void run() {
        // The defaults are empty lists, so a disabled part reaches the adapter as empty rather
        // than null.
        List<BookmarkItem> visits = new ArrayList<BookmarkItem>();
        if (this.withApps) {
            visits = BrowserManager.getInstance().getRecentVisits(6);
        }
        List<HistoryInfo> history = new ArrayList<HistoryInfo>();
        if (this.withHistory) {
            BrowserManager.getInstance();
            history = BrowserManager.getRecentHistory();
        }
        // Posting to the main handler keeps the adapter update on the UI thread.
        TaskRunner.getMainHandler().post(new UpdateHomeListRunnable(this, visits, history));
    }
}
