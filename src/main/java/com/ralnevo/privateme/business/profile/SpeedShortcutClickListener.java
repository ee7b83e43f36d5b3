/*
 * Forwards every click to the owning ProfileRecyclerView's createSpeedShortcut, whichever view was
 * clicked.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class SpeedShortcutClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	SpeedShortcutClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.createSpeedShortcut();
	}
}
