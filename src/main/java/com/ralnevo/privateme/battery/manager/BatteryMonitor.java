/*
 * Shared battery service, obtained from ServiceManager, that owns one BatteryReceiver field and
 * attaches listeners to it by event type. When allowed, startMonitoring registers the receiver
 * plus changed, low and okay events with this monitor as listener. Other code, such as
 * ChargingViewFragment, adds its own events through registerEvent. The ChargeScreenCallback
 * methods launch the charge screen and keep a static charging flag, which resumeChargeScreen and
 * isChargeScreenShown read. Level, percent and remaining time come from the BatteryInfo snapshot.
 */
package com.ralnevo.privateme.battery.manager;

import android.content.Context;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.ad.AdManager;
import com.ralnevo.privateme.battery.chargescreen.ChargeScreenActivity;
import com.ralnevo.privateme.battery.info.BatteryCalc;
import com.ralnevo.privateme.battery.info.BatteryInfo;
import com.ralnevo.privateme.battery.receiver.BatteryListener;
import com.ralnevo.privateme.battery.receiver.BatteryReceiver;
import com.ralnevo.privateme.battery.receiver.ChargeScreenCallback;
import com.ralnevo.privateme.battery.receiver.ChargeScreenResumeListener;
import com.ralnevo.privateme.battery.status.BatteryEvent;
import com.ralnevo.privateme.battery.status.BatteryStatus;
import com.ralnevo.privateme.battery.status.RemainTime;
import com.ralnevo.privateme.business.display.AppUtils;

/**
 * 监听电池事件, 并控制充电屏的显示
 */
public class BatteryMonitor implements BatteryService, BatteryListener, ChargeScreenCallback, ChargeScreenResumeListener {


    private static final String TAG = BatteryMonitor.class.getSimpleName();
    private Context context;
    private BatteryEvent okayEvent;
    private BatteryEvent lowEvent;
    private BatteryEvent changedEvent;
    private BatteryReceiver receiver;
    /**
     * Static so that isChargeScreenShown can read it without an instance; it is true from
     * showChargeScreen until hideChargeScreen.
     */
    private static boolean charging = false;
    private BatteryInfo batteryInfo;

    private static String[] packageNames = {PrivateApp.getContext().getPackageName()};

    /**
     * Package-private; instances come from ServiceManager, which caches one under
     * battery_monitor_mgr.
     */
    BatteryMonitor() {
        context = PrivateApp.getContext();
        batteryInfo = BatteryInfo.getInstance();
    }

    /**
     * 开启电量监听.
     * 满足条件时注册receiver及各个事件.
     */
    public final void startMonitoring() {
        // Returns before creating a receiver in three cases: AdManager reports a blocker, AppUtils
        // says the charge screen is disabled, or any of the three packages below is installed.
        // registerEvent can still create the receiver later.
        if (AdManager.getInstance().hasBlocker()) {
            return;
        }

        if (AppUtils.isChargeScreenDisabled(context)) {
            return;
        }

        // 已安装这些包名的app时不开启监听.
        String[] packages = {"com.arcapps.battery", "com.arcapps.lock", "com.arcapps.t2"};
        for (String packageName : packages) {
            if (AppUtils.isAppInstalled(context, packageName)) {
                return;
            }
        }

        // receiver一些事件的监听.
        receiver = new BatteryReceiver();
        receiver.register(context);
        changedEvent = new BatteryEvent(BatteryReceiver.TYPE_CHANGED, this);
        registerEvent(changedEvent);

        lowEvent = new BatteryEvent(BatteryReceiver.TYPE_LOW, this);
        registerEvent(lowEvent);

        okayEvent = new BatteryEvent(BatteryReceiver.TYPE_OKAY, this);
        registerEvent(okayEvent);
    }

    /**
     * Creates and registers the receiver on first use, so callers get events even when
     * startMonitoring returned early. The event type picks the listener list; null events and
     * unmatched types are ignored.
     */
    public final void registerEvent(BatteryEvent event) {
        if (event != null) {
            if (receiver == null) {
                receiver = new BatteryReceiver();
                receiver.register(context);
            }
            if (BatteryReceiver.TYPE_CHANGED == event.getType()) {
                receiver.addChangedListener(event.getListener());
            } else if (BatteryReceiver.TYPE_LOW == event.getType()) {
                receiver.addLowListener(event.getListener());

            } else if (BatteryReceiver.TYPE_OKAY == event.getType()) {
                receiver.addOkayListener(event.getListener());

            } else if (BatteryReceiver.TYPE_CHARGE_STATE == event.getType()) {
                receiver.addChargeStateListener(event.getListener());
            }
        }
    }

    /**
     * Mirrors registerEvent but never creates a receiver, so it expects an earlier registerEvent.
     * Null events and unmatched types are ignored.
     */
    public final void unregisterEvent(BatteryEvent event) {
        if (event != null) {
            if (BatteryReceiver.TYPE_CHANGED == event.getType()) {
                receiver.removeChangedListener(event.getListener());
            } else if (BatteryReceiver.TYPE_LOW == event.getType()) {
                receiver.removeLowListener(event.getListener());
            } else if (BatteryReceiver.TYPE_OKAY == event.getType()) {
                receiver.removeOkayListener(event.getListener());
            } else if (BatteryReceiver.TYPE_CHARGE_STATE == event.getType()) {
                receiver.removeChargeStateListener(event.getListener());
            }
        }
    }

    public final int getLevel() {
        return batteryInfo.getLevel();
    }

    public final RemainTime getRemainTime() {
        // Takes the plugged type and percent from the same BatteryInfo snapshot; BatteryCalc does
        // the arithmetic.
        Integer[] rt = BatteryCalc.estimateRemainTime(batteryInfo.getPlugged(), getPercent());
        RemainTime remain = new RemainTime();
        remain.setHours(rt[0]);
        remain.setMinutes(rt[1]);
        return remain;
    }

    public final int getPercent() {
        // Level over scale, scaled to 100 and truncated: level 50 with scale 200 gives 25.
        return (int) ((float) batteryInfo.getLevel() / batteryInfo.getScale() * 100);
    }


    // 以下是ChargeScreenCallback 的接口实现

    @Override
    public final void showChargeScreen() {
        // Sets charging right after scheduling the launch, even when launch returns early because
        // of a blocker; the activity itself opens 500 ms later.
        ChargeScreenActivity.launch(context);
        charging = true;
    }

    @Override
    public final void hideChargeScreen() {
        charging = false;
    }

    // 以下是ChargeScreenResumeListener的接口实现

    @Override
    public final void resumeChargeScreen() {
        // Relaunches only while charging is set by showChargeScreen and not yet cleared by
        // hideChargeScreen.
        if (charging) {
            ChargeScreenActivity.launch(context);
        }

    }

    public static boolean isChargeScreenShown() {
        return charging;
    }

    /**
     * The events startMonitoring registers with this monitor as listener all arrive at these empty
     * handlers.
     */
    @Override
    public void onBatteryChanged(BatteryStatus status) {
    }

    @Override
    public void onBatteryLow(BatteryStatus status) {
    }

    @Override
    public void onBatteryOkay(BatteryStatus status) {
    }
}
