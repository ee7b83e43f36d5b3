/*
 * Runnable that closes the speed-up activity by calling finish when it runs.
 */
package com.ralnevo.privateme.business.pstep;

final class DelayedAdRunnable implements Runnable {
    final SpeedUpActivity activity;

    DelayedAdRunnable(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
