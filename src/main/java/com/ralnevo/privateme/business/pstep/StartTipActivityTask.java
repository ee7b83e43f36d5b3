/*
 * Runnable that opens FloatingWindowTipActivity from the given activity in a new task. It swallows
 * any failure, so a failed launch does not propagate to the thread running it.
 */
package com.ralnevo.privateme.business.pstep;

import android.app.Activity;
import android.content.Intent;

final class StartTipActivityTask implements Runnable {

    final Activity activity;

    StartTipActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Intent intent = new Intent(activity, FloatingWindowTipActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Throwable th) {
        }
    }
}
