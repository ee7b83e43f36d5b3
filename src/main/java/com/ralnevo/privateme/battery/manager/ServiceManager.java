/*
 * Creates named services lazily and caches them in a static map, so every later call with the same
 * name returns the same instance. Only battery_monitor_mgr is handled.
 */
package com.ralnevo.privateme.battery.manager;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {
    private static Map<String, BatteryService> services = new HashMap<String, BatteryService>();

    public static BatteryService getService(String name) {
        BatteryService service = null;
        // Null, empty or unhandled names return null, and nothing is cached for them.
        if (TextUtils.isEmpty(name)) {
            return service;
        }
        service = services.get(name);
        if (service != null) {
            return service;
        } else {
            switch (name) {
                case "battery_monitor_mgr":
                    service = new BatteryMonitor();
                    break;
            }

            if (service != null) {
                services.put(name, service);
            }
            return service;
        }
    }
}
