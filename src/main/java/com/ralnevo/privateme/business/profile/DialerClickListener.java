package com.ralnevo.privateme.business.profile;

import android.view.View;

/**
 * Row of the protection dialog: closes it and opens the dialer disguise settings.
 */
final class DialerClickListener implements View.OnClickListener {
	final ProfileRecyclerView owner;

	DialerClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The protection dialog may be null. It is closed before the dialer settings open.
		if (owner.mProtectDlg != null) {
			owner.mProtectDlg.dismiss();
		}
		owner.gotoDialer();
	}
}
