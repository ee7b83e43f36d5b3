/*
 * UI-thread step of the home refresh: it replaces the home adapter's collections with the list
 * that BrowserHomeRefreshTask read in the background.
 */
package com.ralnevo.privateme.browser.component;

import java.util.List;

final class BrowserHomeListUpdater implements Runnable {
    final BrowserHomeRefreshTask task;
    final List list;

    BrowserHomeListUpdater(BrowserHomeRefreshTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        this.task.observer.activity.adapter.setCollections(this.list);
    }
}
