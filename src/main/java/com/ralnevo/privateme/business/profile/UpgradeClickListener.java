package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Clicking this item checks for a newer version through the owner.
 */
final class UpgradeClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	UpgradeClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	/**
	 * Ignores which view was clicked; every click goes to gotoUpgrade.
	 */
	@Override
	public final void onClick(View view) {
		owner.gotoUpgrade();
	}
}
