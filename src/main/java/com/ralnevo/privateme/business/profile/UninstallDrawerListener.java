/*
 * Waits for the home drawer to close before starting the prevent-uninstall screen with the owner's
 * context, tagged as opened from settings.
 */
package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.business.home.HomeDrawerLayout;

/**
 * Opens the prevent-uninstall screen after the drawer closes.
 */
final class UninstallDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	UninstallDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		PreventUninstallActivity.start(owner.mContext, "from_setting");
	}
}
