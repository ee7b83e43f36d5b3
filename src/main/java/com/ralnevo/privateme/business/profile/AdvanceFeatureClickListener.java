/*
 * Forwards every click to the owning ProfileRecyclerView's gotoAdvanceFeature, whichever view was
 * clicked.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class AdvanceFeatureClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	AdvanceFeatureClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.gotoAdvanceFeature();
	}
}
