package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Row of the protection dialog: closes it and opens the lock settings.
 */
final class LockClickListener implements View.OnClickListener {
	final ProfileRecyclerView owner;

	LockClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The protection dialog may be null. It is closed before the lock settings open.
		if (owner.mProtectDlg != null) {
			owner.mProtectDlg.dismiss();
		}
		owner.gotoLock();
	}
}
