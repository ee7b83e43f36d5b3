/*
 * Opens IntrCatchedActivity from the capture's context once IntruderCapture decides both the
 * capture result and the stop signal have arrived.
 */
package com.ralnevo.privateme.business.intruder;

import android.content.Intent;

final class CaptureStartCatchedRunnable implements Runnable {
    final IntruderCapture capture;

    CaptureStartCatchedRunnable(IntruderCapture capture) {
        this.capture = capture;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(capture.context, IntrCatchedActivity.class);
        // The capture's context comes from PrivateApp rather than from an activity, and Android
        // needs NEW_TASK to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        capture.context.startActivity(intent);
    }
}
