package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Clicking this item opens the speed whitelist through the owner.
 */
final class SpeedWhiteListClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	SpeedWhiteListClickListener(ProfileRecyclerView profilerecyclerview) {
		owner = profilerecyclerview;
	}

	@Override
	public final void onClick(View view) {
		owner.gotoSpeedWhiteList();
	}
}
