package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.home.HomeDrawerLayout;

/**
 * Opens the app's store page, where a newer version is installed, after the drawer closes.
 */
final class UpdateDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	UpdateDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	/**
	 * Uses this app's own package name, so the store page shown is always this app's.
	 */
	@Override
	public final void onClosed() {
		AppUtils.openInPreferredStore(owner.mContext.getPackageName());
	}
}
