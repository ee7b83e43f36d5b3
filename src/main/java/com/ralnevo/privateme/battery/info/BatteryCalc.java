/*
 * Estimates the time left to a full charge from three inputs: a base value chosen by Android API
 * level, the plugged type, and the current percent.
 */
package com.ralnevo.privateme.battery.info;

import android.os.BatteryManager;
import android.os.Build;

public final class BatteryCalc {
    public static Integer[] estimateRemainTime(int plugged, int batteryPercent) {
        int iBatteryLevel = 0;
        Integer[] remainTimes = new Integer[2];

        int currentAPI = Build.VERSION.SDK_INT;

        // The base value is picked by API level bracket, from 1200 below API 9 up to 3200 at API
        // 23 and above.
        if (currentAPI < 9) {
            iBatteryLevel = 1200;
        } else if (currentAPI < 11) {
            iBatteryLevel = 1400;
        } else if (currentAPI < 14) {
            iBatteryLevel = 2400;
        } else if (currentAPI < 16) {
            iBatteryLevel = 1800;
        } else if (currentAPI < 17) {
            iBatteryLevel = 2100;
        } else if (currentAPI < 18) {
            iBatteryLevel = 2300;
        } else if (currentAPI < 19) {
            iBatteryLevel = 2400;
        } else if (currentAPI < 21) {
            iBatteryLevel = 2700;
        } else if (currentAPI < 22) {
            iBatteryLevel = 3000;
        } else if (currentAPI < 23) {
            iBatteryLevel = 3100;
        } else {
            iBatteryLevel = 3200;
        }

        //plugged == 1 为交流电充电
        int iWattage;
        // AC charging divides by 950; any other plugged value, including 0, divides by 700.
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            iWattage = 950;
        } else {
            iWattage = 700;
        }
        // The uncharged share of the base becomes iTime, which is split into whole hours plus the
        // remainder in minutes. At API 23, 50 percent on AC: iTime = 3200 * 50 / 100 = 1600, hours
        // = 1600 / 950 = 1, and minutes = 650 / 950 * 60 = 41.05, truncated to 41.
        int iTime = (int) ((float) iBatteryLevel * (100 - batteryPercent) / 100);
        int iHour = iTime / iWattage;
        int iMinute = ((int) ((float) iTime % iWattage / iWattage * 60));


        // Index 0 holds hours and index 1 minutes, the order getRemainTime reads them in.
        remainTimes[0] = iHour;
        remainTimes[1] = iMinute;

        return remainTimes;
    }
}
