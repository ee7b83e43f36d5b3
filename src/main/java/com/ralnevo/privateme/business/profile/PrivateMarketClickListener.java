/*
 * Forwards every click to the owning ProfileRecyclerView's gotoPrivateMarketChanage.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class PrivateMarketClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	PrivateMarketClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.gotoPrivateMarketChanage();
	}
}
