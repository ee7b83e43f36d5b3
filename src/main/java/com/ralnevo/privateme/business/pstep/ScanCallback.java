/*
 * Runnable that asks the speed-up activity to load its boost ad when it runs.
 */
package com.ralnevo.privateme.business.pstep;

final class ScanCallback implements Runnable {
    final SpeedUpActivity activity;

    ScanCallback(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SpeedUpActivity.loadBoostAd(activity);
    }
}
