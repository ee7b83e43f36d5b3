package com.ralnevo.privateme.battery.receiver;

/**
 * What a BatteryEvent hands to the receiver; the receiver calls the BatteryListener methods of the
 * ones that implement them.
 */
public interface BatteryEventListener {
}
