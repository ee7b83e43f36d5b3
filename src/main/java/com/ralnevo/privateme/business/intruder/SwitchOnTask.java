package com.ralnevo.privateme.business.intruder;

import com.ralnevo.privateme.business.HideAwayChecker;
import com.ralnevo.privateme.client.ClientConstants;

/**
 * Runs once the switch has been turned on: the photo needs the camera, so its permission is asked
 * for when it is not granted yet.
 */
final class SwitchOnTask implements Runnable {
    final IntrMainActivity activity;

    SwitchOnTask(IntrMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The activity may be closing by the time this runs; no permission is asked for then.
        if (activity.isFinishing()) {
            return;
        }
        // Asking happens only when the camera permission is missing, so turning the switch on
        // again does not ask twice.
        if (!HideAwayChecker.hasPermission(activity, ClientConstants.cameraPermission)) {
            activity.requestPermissions(ClientConstants.cameraPermission);
        }
    }
}
