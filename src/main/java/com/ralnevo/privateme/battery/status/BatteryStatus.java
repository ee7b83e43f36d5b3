/*
 * Snapshot of a battery-changed intent. The constructor fills the fields once, and only toString
 * exposes them.
 */
package com.ralnevo.privateme.battery.status;

import android.content.Intent;
import android.os.BatteryManager;

public final class BatteryStatus {
    private int percent;
    private int health;
    private float temperature;
    private float voltage;
    private int status;
    /**
     * -1 marks level and scale as unset when the no-argument constructor is used.
     */
    private int level = -1;
    private int scale = -1;
    private String technology;

    //插入方式：0 是没插入
    private int plugged;

    public BatteryStatus() {
    }

    public BatteryStatus(Intent i) {
        plugged = i.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1);
        status = i.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
        health = i.getIntExtra(BatteryManager.EXTRA_HEALTH, 1);
        // Temperature arrives in tenths of a degree and voltage in millivolts, so 315 becomes 31.5
        // and 4200 becomes 4.2.
        temperature = (float) i.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        voltage = (float) i.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000;
        level = i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        scale = i.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // Same truncating formula as BatteryMonitor.getPercent: level 50 with scale 100 gives 50.
        percent = (int) ((float) level / scale * 100);
        technology = i.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    @Override
    public String toString() {
        return "percent:" + percent + ",level:" + level + ",plugged:"
                + plugged + ",voltage:" + voltage + ",temperature:" + temperature;
    }
}
