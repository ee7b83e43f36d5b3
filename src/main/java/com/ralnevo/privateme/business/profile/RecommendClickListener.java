package com.ralnevo.privateme.business.profile;

import android.view.View;

import com.ralnevo.privateme.client.local.DataManager;

/**
 * Opens the share sheet and stores key_show_share so the red tip is marked as seen.
 */
final class RecommendClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	RecommendClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	/**
	 * key_show_share is written before onTipsViewClicked, so anything read there already sees the
	 * tip as seen.
	 */
	@Override
	public final void onClick(View view) {
		owner.gotoRecommPrivateMe();
		DataManager.getInstance().putBoolean("key_show_share", true, new DataManager.DATA_FILES[0]);
		owner.onTipsViewClicked();
	}
}
