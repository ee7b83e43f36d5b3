package com.ralnevo.privateme.battery.receiver;

/**
 * Told by BatteryReceiver when the charger is plugged in or pulled out.
 */
public interface ChargeScreenCallback {

    /**
     * Called only when the plug state changes, once per plug-in.
     */
    void showChargeScreen();

    void hideChargeScreen();
}
