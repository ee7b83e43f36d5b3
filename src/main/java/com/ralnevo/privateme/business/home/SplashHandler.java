/*
 * Polls for splash readiness on the handler's thread. On message 10000, it moves to the next
 * screen once hasStarted is true (SplashReadyRunnable sets this flag). Otherwise it posts the same
 * message to the activity's handler again after 1000 ms. All other message codes are ignored.
 */
package com.ralnevo.privateme.business.home;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10000:
                if (activity.hasStarted.get()) {
                    SplashActivity.startNextActivity(activity);
                } else {
                    activity.handler.sendEmptyMessageDelayed(10000,
                            1000L);
                }
                break;
            default:
                break;
        }
    }
}
