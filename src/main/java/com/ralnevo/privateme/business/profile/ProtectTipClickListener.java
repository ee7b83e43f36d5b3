/*
 * On click, opens the protect screen and stores true under key_hideme_tip in DataManager. It then
 * calls the owner's onTipsViewClicked, so the flag is already written when that runs.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

import com.ralnevo.privateme.client.local.DataManager;

final class ProtectTipClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	ProtectTipClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.gotoProtectPrivateMe();
		DataManager.getInstance().putBoolean("key_hideme_tip", true, new DataManager.DATA_FILES[0]);
		owner.onTipsViewClicked();
	}
}
