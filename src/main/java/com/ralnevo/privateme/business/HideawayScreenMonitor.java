/*
 * Broadcast receiver that closes apps when the screen turns off, but only while the lock is
 * enabled and the close-on-screen-off setting is on. In shared-process mode every client is killed
 * at once through ClientController. Otherwise each app in AppInterface's settings that is
 * currently running is stopped separately. Screen-on broadcasts are only logged.
 */
package com.ralnevo.privateme.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.ralnevo.privateme.business.profile.SecurityProxy;
import com.ralnevo.privateme.client.AppInterface;
import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.client.local.ActivityLauncher;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.proto.AppSetting;
import com.ralnevo.privateme.helper.utils.Logger;

import java.util.List;

public class HideawayScreenMonitor extends BroadcastReceiver {
	/**
	 * Eagerly created single instance, returned by getInstance.
	 */
	private static HideawayScreenMonitor instance = new HideawayScreenMonitor();
	public static HideawayScreenMonitor getInstance() {
		return instance;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("HideawayScreenMonitor",
				"onReceive, action: %s", action);
		if ("android.intent.action.SCREEN_OFF".equals(action)) {
			Logger.debug("HideawayScreenMonitor",
					"on screen off, isForeground: %s",
					ActivityLauncher.getInstance().isForeground(context.getPackageName(), 0));
			if (SecurityProxy.isLockEnabled()) {
				// Both the lock and this setting must be on before anything is closed.
				if (!isCloseWhenScreenOff()){
					return;
				}
				if (AppInterface.getInstance().usesSharedProcess()) {
					ClientController.getInstance().killAll();
				} else {
					List<AppSetting> apps = AppInterface.getInstance().getAppSettings();
					for (AppSetting app : apps) {
						// Only running apps are stopped; a RemoteException for one app is printed
						// and the loop continues with the next.
						if (ActivityLauncher.getInstance().isAppRunning(app.packageName, 0))
							try {
								ActivityLauncher.getInstance().stopApp(app.packageName);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
					}
				}
			}
		}else if ("android.intent.action.SCREEN_ON".equals(action)){
			Logger.debug("HideawayScreenMonitor",
					"on screen on, isForeground: %s",
					ActivityLauncher.getInstance().isForeground(context.getPackageName(), 0));
		}
	}

	/**
	 * Reads the stored boolean setting that gates closing apps on screen off.
	 */
	public static boolean isCloseWhenScreenOff(){
		return DataManager.getInstance().getBoolean("key_close_when_screen_off");
	}
}
