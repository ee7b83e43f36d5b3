/*
 * Background task that stores a star toggle made by FavoriteClickListener, based on the favorite
 * flag that has already been flipped.
 */
package com.ralnevo.privateme.browser.component;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.data.BrowserManager;
import com.ralnevo.privateme.sdk.Analytics;

final class FavoriteToggleTask implements Runnable {
    final FavoriteClickListener click;

    FavoriteToggleTask(FavoriteClickListener click) {
        this.click = click;
    }

    @Override
    public final void run() {
        PrivateApp app;
        // With the flag true, favorite_get is tracked and the item is saved. With it false,
        // favorite_cancel is tracked and the row with the item's id is deleted.
        if (this.click.item.favorite) {
            app = PrivateApp.getInstance();
            Analytics.trackEvent(app, "browser_use", "favorite_get");
            BrowserManager.getInstance().saveVisit(this.click.item);
            return;
        }
        app = PrivateApp.getInstance();
        Analytics.trackEvent(app, "browser_use", "favorite_cancel");
        BrowserManager.getInstance();
        BrowserManager.deleteVisit(this.click.item.id);
        // The row is gone: starring the item again saves it as a new row.
        this.click.item.id = 0;
    }
}
