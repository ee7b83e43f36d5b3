/*
 * Runnable that PStepToggleListener posts after sending the user to a permission screen; it opens
 * FloatingWindowTipActivity from the settings activity as a new task.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.Intent;

final class DelayedStartTipTask implements Runnable {

    final PStepToggleListener listener;

    DelayedStartTipTask(PStepToggleListener pstepTogglelistener) {
        listener = pstepTogglelistener;
    }

    public final void run() {
        Intent intent = new Intent(listener.activity, FloatingWindowTipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        listener.activity.startActivity(intent);
    }
}
