/*
 * Forwards every click to the owning ProfileRecyclerView's gotoSpeedWhiteList, whichever view was
 * clicked.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class SpeedWhiteListClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	SpeedWhiteListClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.gotoSpeedWhiteList();
	}
}
