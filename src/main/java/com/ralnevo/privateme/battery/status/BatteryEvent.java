/*
 * Pairs a BatteryReceiver type constant with a listener. BatteryMonitor.registerEvent and
 * unregisterEvent use the type to choose the receiver's listener list.
 */
package com.ralnevo.privateme.battery.status;

import com.ralnevo.privateme.battery.receiver.BatteryEventListener;

/**
 * 事件类型及其监听者
 */
public final class BatteryEvent {
    private BatteryEventListener listener;
    private int type;

    public BatteryEvent(int type, BatteryEventListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public int getType() {
        return type;
    }

    public BatteryEventListener getListener() {
        return listener;
    }
}
