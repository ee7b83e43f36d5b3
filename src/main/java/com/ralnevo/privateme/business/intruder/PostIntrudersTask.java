/*
 * Runnable run on the UI thread by LoadIntrudersTask; it gives the loaded list to the activity's
 * adapter, which rebuilds all rows.
 */
package com.ralnevo.privateme.business.intruder;

import java.util.List;

final class PostIntrudersTask implements Runnable {
    final List intruders;
    final LoadIntrudersTask task;

    PostIntrudersTask(LoadIntrudersTask loadIntrudersTask, List list) {
        this.task = loadIntrudersTask;
        this.intruders = list;
    }

    @Override
    public final void run() {
        this.task.activity.adapter.setIntruders(this.intruders);
    }
}
