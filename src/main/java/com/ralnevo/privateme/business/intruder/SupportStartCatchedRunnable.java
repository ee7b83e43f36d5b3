/*
 * Opens IntrCatchedActivity as a new task, starting it from IntruderSupportActivity.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Intent;

final class SupportStartCatchedRunnable implements Runnable {
    final IntruderSupportActivity activity;

    SupportStartCatchedRunnable(IntruderSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, IntrCatchedActivity.class);
        // NEW_TASK makes the caught screen start in a task of its own rather than join the current
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
