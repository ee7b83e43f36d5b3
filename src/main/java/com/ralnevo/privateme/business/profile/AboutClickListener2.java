package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Clicking this item opens the About screen through the owner.
 */
final class AboutClickListener2 implements ProfileClickListener {
	final ProfileRecyclerView owner;

	AboutClickListener2(ProfileRecyclerView profilerecyclerview) {
		owner = profilerecyclerview;
	}

	@Override
	public final void onClick(View view) {
		owner.gotoAbout();
	}
}
