/*
 * Runnable posted from onPageSelected that finishes the charging screen when it runs, 250 ms after
 * the blank page is selected.
 */
package com.ralnevo.privateme.battery.chargescreen;

final class FinishActivityTask implements Runnable {
    final ChargeScreenActivity activity;
    FinishActivityTask(ChargeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
