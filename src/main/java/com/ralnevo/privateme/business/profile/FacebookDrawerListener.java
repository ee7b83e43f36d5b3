/*
 * Drawer row handler that, after the home drawer closes, passes a fixed page address and the
 * fragment's context to BrowserLauncher.openFacebook.
 */
package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.business.home.HomeDrawerLayout;
import com.ralnevo.privateme.business.web.BrowserLauncher;

/**
 * Opens the app's Facebook page after the drawer closes.
 */
final class FacebookDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	FacebookDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		BrowserLauncher.openFacebook("https://www.facebook.com/examplepage", owner.mContext);
	}
}
