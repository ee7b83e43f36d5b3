/*
 * Background task that deletes the webpage collection table's rows through the app's content
 * resolver and then asks the collection activity to reload.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.browser.db.WebpageCollectionTable;

final class CollectionClearTask implements Runnable {
    final CollectionClearDialogListener dialogListener;

    CollectionClearTask(CollectionClearDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void run() {
        BrowserManager.getInstance();
        PrivateApp app = PrivateApp.getInstance();
        // A null selection and null arguments put no condition on the delete, so every row in the
        // table matches.
        app.getContentResolver().delete(WebpageCollectionTable.CONTENT_URI, null, null);
        this.dialogListener.activity.reload();
    }
}
