package com.ralnevo.privateme.business.profile;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.sdk.Analytics;

/**
 * "Quit PrivateMe": leaves the app for the home screen, as the home key does.
 */
final class HomeKeyClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	HomeKeyClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The event is logged first, since the app goes to the background right after.
		Analytics.logEvent(owner.mContext, "home", "quit");
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is set because owner.mContext may not be an Activity.
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no home screen can be started, the user just stays in the app and the exception goes
		// no further.
		try {
			owner.mContext.startActivity(home);
		} catch (Exception e) {
			// Ignore.
		}
	}
}
