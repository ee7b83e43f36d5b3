package com.ralnevo.privateme.battery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralnevo.privateme.battery.info.BatteryInfo;
import com.ralnevo.privateme.battery.manager.ServiceManager;
import com.ralnevo.privateme.battery.status.BatteryStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the battery broadcasts: keeps BatteryInfo on the latest ACTION_BATTERY_CHANGED, calls
 * the listeners added for each kind, and tells the monitor (through ServiceManager) when the
 * charger is plugged in or pulled out, and when the screen is turned on.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    public static final int TYPE_CHANGED = 1;
    public static final int TYPE_LOW = 2;
    public static final int TYPE_OKAY = 3;
    /**
     * Listeners of this kind get onBatteryChanged when the charger is plugged in or pulled out.
     */
    public static final int TYPE_CHARGE_STATE = 4;

    private final List<BatteryEventListener> changedListeners = new ArrayList<BatteryEventListener>();
    private final List<BatteryEventListener> lowListeners = new ArrayList<BatteryEventListener>();
    private final List<BatteryEventListener> okayListeners = new ArrayList<BatteryEventListener>();
    private final List<BatteryEventListener> chargeStateListeners = new ArrayList<BatteryEventListener>();
    /**
     * The charger state of the last broadcast that told one; false until then.
     */
    private boolean plugged;

    /**
     * ACTION_BATTERY_CHANGED and ACTION_SCREEN_ON reach only receivers registered at run time, so
     * this must be called before any broadcast arrives.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // BatteryInfo is updated first, so the plug test below and the listeners read this
            // broadcast's state.
            BatteryInfo.getInstance().setIntent(intent);
            BatteryStatus status = new BatteryStatus(intent);
            // Any nonzero plug value counts as plugged in, whatever the kind of charger.
            boolean nowPlugged = BatteryInfo.getInstance().getPlugged() != 0;
            // The sticky broadcast handed over on registering tells the state the app starts in,
            // not a plug-in.
            if (isInitialStickyBroadcast()) {
                plugged = nowPlugged;
            } else {
                onChargerState(nowPlugged, status);
            }
            // Called for the sticky broadcast too, so changed listeners get the state at
            // registering.
            notifyListeners(changedListeners, TYPE_CHANGED, status);
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            // The low, okay and power broadcasts hand over a BatteryStatus built without this
            // intent.
            notifyListeners(lowListeners, TYPE_LOW, new BatteryStatus());
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            notifyListeners(okayListeners, TYPE_OKAY, new BatteryStatus());
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            onChargerState(true, new BatteryStatus());
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            onChargerState(false, new BatteryStatus());
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            ((ChargeScreenResumeListener) ServiceManager.getService("battery_monitor_mgr")).resumeChargeScreen();
        }
    }

    /**
     * Both the power broadcasts and ACTION_BATTERY_CHANGED tell a plug-in, so only a change of
     * state shows or hides the charge screen.
     */
    private void onChargerState(boolean nowPlugged, BatteryStatus status) {
        // Example: POWER_CONNECTED and then ACTION_BATTERY_CHANGED with a plug value: the first
        // shows the charge screen, the second finds no change and returns.
        if (nowPlugged == plugged) {
            return;
        }
        plugged = nowPlugged;
        ChargeScreenCallback monitor = (ChargeScreenCallback) ServiceManager.getService("battery_monitor_mgr");
        if (plugged) {
            monitor.showChargeScreen();
        } else {
            monitor.hideChargeScreen();
        }
        // Charge state listeners are told only on a real change, after the screen was shown or
        // hidden.
        notifyListeners(chargeStateListeners, TYPE_CHARGE_STATE, status);
    }

    /**
     * Listeners that do not implement BatteryListener are skipped. TYPE_CHANGED and
     * TYPE_CHARGE_STATE both end in onBatteryChanged.
     */
    private static void notifyListeners(List<BatteryEventListener> listeners, int type, BatteryStatus status) {
        for (BatteryEventListener listener : listeners) {
            if (listener instanceof BatteryListener) {
                BatteryListener batteryListener = (BatteryListener) listener;
                if (type == TYPE_LOW) {
                    batteryListener.onBatteryLow(status);
                } else if (type == TYPE_OKAY) {
                    batteryListener.onBatteryOkay(status);
                } else {
                    batteryListener.onBatteryChanged(status);
                }
            }
        }
    }

    /**
     * Duplicates are kept: a listener added twice is called twice, and one remove takes out one
     * copy.
     */
    public void addChangedListener(BatteryEventListener listener) {
        changedListeners.add(listener);
    }

    public void removeChangedListener(BatteryEventListener listener) {
        changedListeners.remove(listener);
    }

    public void addLowListener(BatteryEventListener listener) {
        lowListeners.add(listener);
    }

    public void removeLowListener(BatteryEventListener listener) {
        lowListeners.remove(listener);
    }

    public void addOkayListener(BatteryEventListener listener) {
        okayListeners.add(listener);
    }

    public void removeOkayListener(BatteryEventListener listener) {
        okayListeners.remove(listener);
    }

    public void addChargeStateListener(BatteryEventListener listener) {
        chargeStateListeners.add(listener);
    }

    public void removeChargeStateListener(BatteryEventListener listener) {
        chargeStateListeners.remove(listener);
    }
}
