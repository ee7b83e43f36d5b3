/*
 * Background task that deletes the webpage history table's rows through the app's content
 * resolver.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.db.WebpageHistoryTable;

final class HistoryClearTask implements Runnable {
    final HistoryClearDialogListener dialogListener;

    HistoryClearTask(HistoryClearDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void run() {
        BrowserManager.getInstance();
        PrivateApp app = PrivateApp.getInstance();
        // A null selection and null arguments put no condition on the delete, so every row
        // matches. Unlike the collection clear, this task does not request a reload.
        app.getContentResolver().delete(WebpageHistoryTable.CONTENT_URI, null, null);
    }
}
