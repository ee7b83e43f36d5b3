/*
 * Runnable, posted from onResume, that puts the charging screen into sticky immersive mode. The
 * status and navigation bars are hidden, and a swipe shows them only briefly. The layout flags
 * keep the content laid out full screen.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.view.View;

final class UiVisibilityTask implements Runnable {
    final ChargeScreenActivity activity;
    UiVisibilityTask(ChargeScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

}
