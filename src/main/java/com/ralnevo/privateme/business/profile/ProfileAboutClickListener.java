package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Clicking this item opens the About screen through the owner.
 */
final class ProfileAboutClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	ProfileAboutClickListener(ProfileRecyclerView profilerecyclerview) {
		owner = profilerecyclerview;
	}

	/**
	 * The clicked view is not used; any click opens About.
	 */
	@Override
	public final void onClick(View view) {
		owner.gotoAbout();
	}
}
