/*
 * Click handler that logs an analytics event, then launches the installed pro package. It falls
 * back to the package's Play Store page when the package is missing, has no launch intent or fails
 * to start.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * Opens PrivateMe Pro when it is installed, otherwise its store page.
 */
final class ProVersionClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	ProVersionClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Analytics.logEvent(owner.mContext, "home", "pmpro");
		if (AppUtils.isPackageInstalled(PrivateApp.getContext(), "com.ralnevo.privateme.pmpro")) {
			Intent intent = owner.mContext.getPackageManager()
					.getLaunchIntentForPackage("com.ralnevo.privateme.pmpro");
			// getLaunchIntentForPackage returns null when the package has no launcher activity,
			// and the store page opens instead.
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					owner.mContext.startActivity(intent);
					// A successful start returns early, so the store fallback below runs only on
					// failure.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		AppUtils.openInPlayStore("com.ralnevo.privateme.pmpro");
	}
}
