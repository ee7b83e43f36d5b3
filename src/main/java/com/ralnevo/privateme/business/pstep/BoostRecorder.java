package com.ralnevo.privateme.business.pstep;

import android.os.SystemClock;

/**
 * The last boost of this process: SpeedUpActivity stamps its time in lastBoostTime and
 * hands the freed percent here, which the floating step then shows as lower memory use.
 */
final class BoostRecorder {

    /**
     * JunkCleaner cleans at most once in this time, so a boost within it frees nothing new.
     */
    private static final long RECENT_WINDOW_MS = 30000L;

    private static final BoostRecorder instance = new BoostRecorder();

    private BoostRecorder() {
    }

    /**
     * Created eagerly, so every caller in the process shares one recorder.
     */
    static BoostRecorder getInstance() {
        return instance;
    }

    /**
     * True within RECENT_WINDOW_MS of the last boost; lastBoostTime counts from boot, so a change
     * of the wall clock does not matter.
     */
    boolean isRecentlyBoosted() {
        // 0 means no boost in this process. For example, a boost at 100000 ms and a time of 125000
        // ms now give 25000, which is recent; at 130000 ms it no longer is.
        long lastBoostTime = SpeedUpActivity.lastBoostTime;
        return lastBoostTime != 0L && SystemClock.elapsedRealtime() - lastBoostTime < RECENT_WINDOW_MS;
    }

    /**
     * The ball, when it is on, shows the memory use less the freed percent until its next reset.
     */
    void setLastPercent(int percent) {
        // While the step is closed the percent is dropped, not kept for later.
        if (!PStepManager.isPStepClosed()) {
            PStepManager.getInstance().optMemoryPercent(percent);
        }
    }
}
