package com.ralnevo.privateme.battery.receiver;

/**
 * Brings the charge screen back while the phone is still charging.
 */
public interface ChargeScreenResumeListener {

    /**
     * Called by BatteryReceiver on every screen on, plugged in or not.
     */
    void resumeChargeScreen();
}
