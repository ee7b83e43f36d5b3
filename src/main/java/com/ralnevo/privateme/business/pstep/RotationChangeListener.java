/*
 * Watches device orientation at UI sensor rate and hides the touch menu whenever the display
 * rotation differs from the last one seen.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;

final class RotationChangeListener extends OrientationEventListener {

    final TouchMenu panel;
    /**
     * -1 matches no real rotation, so the first callback always records the rotation and hides a
     * panel that is showing.
     */
    private int lastRotation = -1;


    RotationChangeListener(TouchMenu f1, Context context, int i) {
        // The constructor's int argument is ignored.
        super(context, SensorManager.SENSOR_DELAY_UI);
        panel = f1;
    }

    @Override
    public final void onOrientationChanged(int i) {
        Display defaultDisplay = panel.getWindowManager().getDefaultDisplay();
        if (defaultDisplay.getRotation() != lastRotation) {
            lastRotation = defaultDisplay.getRotation();
            if (panel.isShowing()) {
                panel.setShowing(false);
            }
        }
    }
}
