package com.ralnevo.privateme;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;

import com.ralnevo.privateme.ad.AdConfig;
import com.ralnevo.privateme.battery.manager.BatteryMonitor;
import com.ralnevo.privateme.battery.manager.ServiceManager;
import com.ralnevo.privateme.business.HideawayScreenMonitor;
import com.ralnevo.privateme.business.inappbilling.BillingManager;
import com.ralnevo.privateme.helper.utils.Logger;
import com.ralnevo.privateme.imageloader.ImageLoaderInit;

/**
 * The application. One instance per process (the UI process and the ":core" process); callers
 * reach it through {@link #getInstance()} and its context through {@link #getContext()}.
 */
public class PrivateApp extends Application {

    private static final String TAG = "PrivateApp";

    private static PrivateApp instance;

    /** Screen size in pixels, read once at start (portrait or landscape as the app starts). */
    public static int screenWidth;
    public static int screenHeight;

    public static PrivateApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well as in onCreate so getInstance works in content providers, which the
        // system creates before Application.onCreate runs.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoaderInit.init(this);
        // Read once; a later rotation leaves these values as they were.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Logger.info(TAG, "onCreate, screen: " + screenWidth + "x" + screenHeight);
        // Ad, promotion and notification config from the backend; fetched at most every 6 hours.
        AdConfig.getInstance().fetchAdConfig();
        // The purchase state: registers the billing manager as the ads' blocker and queries the inventory.
        BillingManager.getInstance().refreshInventory();
        // The charging screen: watches the battery and opens ChargeScreenActivity on plug-in
        // (for a free user with the charge screen on; startMonitoring checks).
        ((BatteryMonitor) ServiceManager.getService("battery_monitor_mgr")).startMonitoring();
        // Stops the space's apps on screen off when the lock asks for it.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // Screen on and off broadcasts reach only receivers registered at run time, so this one
        // lasts as long as the process.
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(HideawayScreenMonitor.getInstance(), screenFilter);
    }
}
