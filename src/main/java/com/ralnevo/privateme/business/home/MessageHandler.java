/*
 * Handler bound to the looper passed in, so its messages run on that looper's thread; what code
 * 10000 stops the activity's tip animation and every other code is ignored.
 */
package com.ralnevo.privateme.business.home;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {
    final HomeTabActivity activity;

    MessageHandler(HomeTabActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
            case 10000: {
                activity.stopTipAnimation();
                break;
            }
        }
    }
}
