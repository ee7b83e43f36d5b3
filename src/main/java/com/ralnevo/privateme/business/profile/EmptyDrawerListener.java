package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.business.home.HomeDrawerLayout;

/**
 * Only closes the drawer.
 */
final class EmptyDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	/**
	 * The owner is kept but never used.
	 */
	final ProfileRecyclerView owner;

	EmptyDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		// Nothing to open: the row only closes the drawer.
	}
}
