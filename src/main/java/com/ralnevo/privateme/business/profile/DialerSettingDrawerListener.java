/*
 * Drawer row handler that starts the dialer disguise settings once the home drawer closes, and
 * plays the open animation when a host activity is known.
 */
package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.hideaway.DialerSettingActivity;
import com.ralnevo.privateme.business.home.HomeDrawerLayout;

/**
 * Opens the dialer disguise settings after the drawer closes.
 */
final class DialerSettingDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	DialerSettingDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		DialerSettingActivity.start(owner.mContext);
		// Without a host activity there is no activity transition to override, so the animation
		// step is skipped.
		if (null != owner.mHostActivity) {
			owner.mHostActivity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		}
	}
}
