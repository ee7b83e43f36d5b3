package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Clicking this item opens the help page through the owner.
 */
final class HelpClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	HelpClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view is ignored; the owner opens the help page.
		owner.gotoHelp();
	}
}
