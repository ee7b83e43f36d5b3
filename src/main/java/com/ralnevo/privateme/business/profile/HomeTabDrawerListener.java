package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.business.home.HomeDrawerLayout;
import com.ralnevo.privateme.business.home.HomeTabActivity;

/**
 * Shows the share sheet of the home screen after the drawer closes.
 */
final class HomeTabDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	HomeTabDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		// A null host or a host of another type has no share sheet, so nothing is shown.
		if (owner.mHostActivity instanceof HomeTabActivity) {
			((HomeTabActivity) owner.mHostActivity).showShareFragment();
		}
	}
}
