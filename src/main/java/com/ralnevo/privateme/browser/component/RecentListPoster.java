/*
 * Gives the visits loaded by RecentLoadTask to the home activity's adapter as its collection
 * entries.
 */
package com.ralnevo.privateme.browser.component;

import java.util.List;

final class RecentListPoster implements Runnable {
    final List list;
    final RecentLoadTask owner;

    RecentListPoster(RecentLoadTask recentLoadTask, List list) {
        this.owner = recentLoadTask;
        this.list = list;
    }

    @Override
    public final void run() {
        owner.activity.adapter.setCollections(list);
    }
}
