/*
 * Drawer row handler that, after the home drawer closes, starts LockSettingActivity from the
 * fragment's context and, when a host activity is known, plays the open transition animation.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Intent;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.HomeDrawerLayout;

/**
 * Opens the lock settings after the drawer closes.
 */
final class LockSettingDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	LockSettingDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		Intent intent = new Intent(owner.mContext, LockSettingActivity.class);
		// Starting an activity from a context that is not an activity requires this flag, so
		// mContext may be any kind of context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.mContext.startActivity(intent);
		if (null != owner.mHostActivity) {
			owner.mHostActivity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		}
	}
}
