/*
 * Runnable that deletes the activity's current favorite by its id and then clears the field,
 * undoing the save that BrowserDetailsAddTask performs.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.browser.data.BrowserManager;

final class BrowserDetailsClearTask implements Runnable {
    final BrowserDetailsActivity activity;

    BrowserDetailsClearTask(BrowserDetailsActivity browserDetailsActivity) {
        this.activity = browserDetailsActivity;
    }

    @Override
    public final void run() {
        BrowserManager.getInstance();
        BrowserManager.deleteVisit(this.activity.favorite.id);
        this.activity.favorite = null;
    }
}
