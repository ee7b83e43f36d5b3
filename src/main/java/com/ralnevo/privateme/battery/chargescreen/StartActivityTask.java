/*
 * Runnable that starts the given intent from the given context when run. launch posts it on the
 * main handler, so the charging screen opens 500 ms after the call.
 */
package com.ralnevo.privateme.battery.chargescreen;

import android.content.Context;
import android.content.Intent;

// 启动Activity的任务
final class StartActivityTask implements Runnable {
    final Context context;
    final Intent intent;

    StartActivityTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
