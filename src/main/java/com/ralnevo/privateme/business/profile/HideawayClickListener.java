package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Row of the protection dialog: closes it and opens the calculator disguise settings.
 */
final class HideawayClickListener implements View.OnClickListener {
	final ProfileRecyclerView owner;

	HideawayClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The protection dialog may be null. It is closed before the calculator disguise settings
		// open.
		if (owner.mProtectDlg != null) {
			owner.mProtectDlg.dismiss();
		}
		owner.gotoPrivateHideaway();
	}
}
