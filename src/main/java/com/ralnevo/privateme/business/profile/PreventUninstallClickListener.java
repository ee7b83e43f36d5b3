/*
 * On click, opens the prevent-uninstall screen and stores true under key_prevent_tip in
 * DataManager. Only after that does it call the owner's onTipsViewClicked, so the flag is already
 * written when that runs.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

import com.ralnevo.privateme.client.local.DataManager;

final class PreventUninstallClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	PreventUninstallClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.gotoPreventUninstall();
		DataManager.getInstance().putBoolean("key_prevent_tip", true, new DataManager.DATA_FILES[0]);
		owner.onTipsViewClicked();
	}
}
