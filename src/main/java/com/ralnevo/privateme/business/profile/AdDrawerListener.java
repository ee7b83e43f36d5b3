package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.ad.RateAd;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.business.home.HomeDrawerLayout;

/**
 * Asks for a rating after the drawer closes.
 */
final class AdDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	AdDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		// The rating dialog needs the host activity; without one the store page opens directly.
		if (null != owner.mHostActivity) {
			RateAd.showRateDialog(owner.mHostActivity);
		} else {
			// This branch still needs mContext for the package name, even when there is no host
			// activity.
			AppUtils.openInPreferredStore(owner.mContext.getPackageName());
		}
	}
}
