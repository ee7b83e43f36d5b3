/*
 * Writes one history row for a finished page by copying a HistoryInfo into ContentValues and
 * inserting it through the app's content resolver; PageLoadListener queues it in the background
 * when a page finishes.
 */
package com.ralnevo.privateme.browser.component;

import android.content.ContentValues;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.model.HistoryInfo;
import com.ralnevo.privateme.browser.db.WebpageHistoryTable;

final class HistoryInsertTask implements Runnable {
    final PageLoadListener owner;
    final HistoryInfo info;

    HistoryInsertTask(PageLoadListener pageLoadListener, HistoryInfo historyInfo) {
        this.owner = pageLoadListener;
        this.info = historyInfo;
    }

    @Override
    public final void run() {
        BrowserManager.getInstance();
        HistoryInfo historyInfo = this.info;
        // Null text fields are left out of the values entirely, so a page without a title is
        // inserted with no title key rather than a null one.
        ContentValues contentValues = new ContentValues();
        if (historyInfo.title != null) {
            contentValues.put("title", historyInfo.title);
        }
        if (historyInfo.url != null) {
            contentValues.put("url", historyInfo.url);
        }
        // The time is always written, because it is a primitive long and cannot be null.
        contentValues.put("time", Long.valueOf(historyInfo.time));
        if (historyInfo.path != null) {
            contentValues.put("path", historyInfo.path);
        }
        if (historyInfo.logoPath != null) {
            contentValues.put("logoPath", historyInfo.logoPath);
        }
        // This insert notifies the history URI, which can trigger HomeHistoryObserver to reload
        // the list.
        PrivateApp.getContext().getContentResolver().insert(WebpageHistoryTable.CONTENT_URI, contentValues);
    }
}
