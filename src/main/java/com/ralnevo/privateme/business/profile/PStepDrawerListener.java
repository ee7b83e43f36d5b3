/*
 * After the home drawer closes, launches PStepSettingActivity from the owner's mContext.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Intent;

import com.ralnevo.privateme.business.home.HomeDrawerLayout;
import com.ralnevo.privateme.business.pstep.PStepSettingActivity;

final class PStepDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	PStepDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		Intent intent = new Intent(owner.mContext, PStepSettingActivity.class);
		// NEW_TASK lets the launch succeed even when mContext is not an activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.mContext.startActivity(intent);
	}
}
