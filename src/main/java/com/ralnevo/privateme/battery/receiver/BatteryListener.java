package com.ralnevo.privateme.battery.receiver;

import com.ralnevo.privateme.battery.status.BatteryStatus;

/**
 * Called by BatteryReceiver with the state of each battery broadcast of the kind it was added for.
 */
public interface BatteryListener extends BatteryEventListener {

    /**
     * Also called on charge state listeners when the charger is plugged in or pulled out.
     */
    void onBatteryChanged(BatteryStatus status);

    void onBatteryLow(BatteryStatus status);

    void onBatteryOkay(BatteryStatus status);
}
