/*
 * Runnable that loads at most the five newest intruder records, then posts them to the UI thread
 * through runOnUiThread, where PostIntrudersTask hands them to the adapter.
 */
package com.ralnevo.privateme.business.intruder;

final class LoadIntrudersTask implements Runnable {
    final IntrCatchedActivity activity;

    LoadIntrudersTask(IntrCatchedActivity intrCatchedActivity) {
        this.activity = intrCatchedActivity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new PostIntrudersTask(this, IntruderHelper.loadIntruders(5)));
    }
}
