/*
 * Mutable hours-and-minutes pair. BatteryMonitor.getRemainTime fills it from BatteryCalc, and
 * ChargingViewFragment formats it into the remaining-time text.
 */
package com.ralnevo.privateme.battery.status;

public final class RemainTime {
    int hours;
    int minutes;

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
