/*
 * Process-wide holder of a battery-changed intent, created when the class loads. Calling
 * registerReceiver with a null receiver returns the current sticky ACTION_BATTERY_CHANGED intent
 * without subscribing. The values are therefore a snapshot until setIntent replaces it.
 */
package com.ralnevo.privateme.battery.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ralnevo.privateme.PrivateApp;

/**
 * 方便其他类查询电池相关的情况
 */
public final class BatteryInfo {
    private Context context;
    private Intent intent;
    private static BatteryInfo INSTANCE = new BatteryInfo();

    private BatteryInfo() {
        context = PrivateApp.getContext();
        intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static BatteryInfo getInstance() {
        return INSTANCE;
    }

    public final void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getPlugged() {
        // Defaults to 1, BATTERY_PLUGGED_AC, when the extra is absent; level and scale default to
        // 0.
        return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 1);
    }


    //电池保存的电力
    public int getLevel() {
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
    }

    //电池总电量
    public int getScale() {
        return intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
    }


}
