package com.ralnevo.privateme.business.profile;

import android.view.View;

import com.ralnevo.privateme.client.local.DataManager;

/**
 * Opens the private step settings and stores key_privatestep_tip so the red tip is marked as seen.
 */
final class PrivateStepClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	PrivateStepClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	/**
	 * The flag is stored before onTipsViewClicked, so anything read there already sees the tip as
	 * seen.
	 */
	@Override
	public final void onClick(View view) {
		owner.gotoPrivateStep();
		DataManager.getInstance().putBoolean("key_privatestep_tip", true, new DataManager.DATA_FILES[0]);
		owner.onTipsViewClicked();
	}
}
