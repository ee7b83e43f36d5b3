package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Clicking this item opens the Facebook page through the owner.
 */
final class FacebookClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	FacebookClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view is ignored; the owner opens the page.
		owner.gotoAttentFaceBook();
	}
}
