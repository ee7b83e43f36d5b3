/*
 * A home-key close of system dialogs hides the PStep through PStepManager, and a locale change is
 * passed on to ClientController. Two static helpers serve the rest of the package: isPStepOn
 * reports PStepManager state, and isAllowedComponent decides whether a component is one of a fixed
 * set of activities by substring match on simple class names.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralnevo.privateme.KeepAliveActivity;
import com.ralnevo.privateme.business.hideaway.PrivateMeCalculatorActivity;
import com.ralnevo.privateme.business.hideaway.SettingManageActivity;
import com.ralnevo.privateme.business.hideaway.theme.ThemeActivityHolder;
import com.ralnevo.privateme.business.home.HideInstallDownloadActivity;
import com.ralnevo.privateme.business.home.HideMarketInstallerActivity;
import com.ralnevo.privateme.business.home.LoadingActivity;
import com.ralnevo.privateme.business.home.SplashActivity;
import com.ralnevo.privateme.business.profile.GestureLockActivity;
import com.ralnevo.privateme.client.ClientController;
import com.ralnevo.privateme.helper.utils.Logger;

/**
 * 监听Home键（关闭系统对话框）与系统语言切换的广播。
 */
public class ActivityChangeReceiver extends BroadcastReceiver {

	/**
	 * Extra key and reason strings that onReceive compares against; homeKeyValue is the one that
	 * leads to hiding.
	 */
	final String reasonKey = "reason";
	final String globalActionsValue = "globalactions";
	final String recentAppsValue = "recentapps";
	final String homeKeyValue = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.debug("ActivityChangeReceiver", "changeReceiver--onReceive, action: %s", action);

		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
			// The reason extra can be absent, so a null reason is ignored.
			String reason = intent.getStringExtra(reasonKey);

			if (reason != null) {
				Logger.debug("ActivityChangeReceiver", "changeReceiver, reason: %s", reason);
				// Only the home key reason hides the PStep.
				if (reason.equals(homeKeyValue)) {

					PStepManager.getInstance().hide();
				} else if (reason.equals(recentAppsValue)) {
				}
			}
		} else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
			// A locale change is forwarded without reading any extras.
			ClientController.getInstance().onLocaleChanged();
		}
	}

	/**
	 * True whenever PStep is not closed; the getInstance call runs before the static
	 * check.
	 */
	static boolean isPStepOn() {
		PStepManager.getInstance();
		return !(PStepManager.isPStepClosed());
	}

	static boolean isAllowedComponent(Context context, ComponentName comp) {
		Logger.debug("ActivityChangeReceiver", "filterComponent, changeReceiver, comp: %s", comp);
		// A null component or class name is rejected before any matching.
		if (comp == null || comp.getClassName() == null) {
			return false;
		}
		boolean isAllowed = false;
		String fullClassName = comp.getClassName();
		// Matching uses contains on simple names, so any class name that includes one of them also
		// matches. The package check covers only the first nine names; the last four are ORed
		// outside it and are accepted from any package. Example: a component from another package
		// whose class contains KeepAliveActivity returns true, while one containing SplashActivity
		// returns false.
		if (context.getPackageName().equals(comp.getPackageName())
			&& (fullClassName.contains(SpeedUpActivity.class.getSimpleName())
			|| fullClassName.contains(ThemeActivityHolder.BlueThemeActivity.class.getSimpleName())
			|| fullClassName.contains(ThemeActivityHolder.YellowThemeActivity.class.getSimpleName())
			|| fullClassName.contains(ThemeActivityHolder.GreenThemeActivity.class.getSimpleName())
			|| fullClassName.contains(ThemeActivityHolder.BlackThemeActivity.class.getSimpleName())
			|| fullClassName.contains(GestureLockActivity.class.getSimpleName())
			|| fullClassName.contains(PrivateMeCalculatorActivity.class.getSimpleName())
			|| fullClassName.contains(SplashActivity.class.getSimpleName())
			|| fullClassName.contains(LoadingActivity.class.getSimpleName()))
			|| fullClassName.contains(HideInstallDownloadActivity.class.getSimpleName())
			|| fullClassName.contains(HideMarketInstallerActivity.class.getSimpleName())
			|| fullClassName.contains(KeepAliveActivity.class.getSimpleName())
		    || fullClassName.contains(SettingManageActivity.class.getSimpleName())) {
			isAllowed = true;
		}

		return isAllowed;
	}
}
