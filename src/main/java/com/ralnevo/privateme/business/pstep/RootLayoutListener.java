/*
 * Global layout listener that runs the activity's load runnable on every layout pass; the
 * bannerReady check in LoadRunnable decides whether anything happens.
 */
package com.ralnevo.privateme.business.pstep;

import android.view.ViewTreeObserver;

final class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SpeedUpActivity activity;

    RootLayoutListener(SpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        activity.loadRunnable.run();
    }
}
