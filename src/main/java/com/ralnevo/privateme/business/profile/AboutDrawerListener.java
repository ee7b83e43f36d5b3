/*
 * Once the home drawer reports it has closed, starts AboutActivity using the owning
 * ProfileRecyclerView's mContext.
 */
package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.business.home.HomeDrawerLayout;

final class AboutDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	AboutDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		AboutActivity.start(owner.mContext);
	}
}
