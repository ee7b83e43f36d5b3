/*
 * Drawer row handler that, once the home drawer has closed, starts the speed-up white list screen
 * from the fragment's context.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Intent;

import com.ralnevo.privateme.business.home.HomeDrawerLayout;
import com.ralnevo.privateme.business.settings.process.BoostWhiteListActivity;

/**
 * Opens the speed-up white list after the drawer closes.
 */
final class BoostWhiteListDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	BoostWhiteListDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		Intent intent = new Intent(owner.mContext, BoostWhiteListActivity.class);
		// Starting an activity from a context that is not an activity requires
		// FLAG_ACTIVITY_NEW_TASK, so the flag lets mContext be any kind of context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.mContext.startActivity(intent);
	}
}
