/*
 * After the home drawer closes, opens the help page in CommonBrowserActivity, titled with the
 * prf_opt_help string. It picks the Chinese or English address by the default locale's language,
 * then swaps in the open-enter/exit transition when a host activity exists.
 */
package com.ralnevo.privateme.business.profile;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.home.HomeDrawerLayout;
import com.ralnevo.privateme.business.web.CommonBrowserActivity;

import java.util.Locale;

final class HelpDrawerListener implements HomeDrawerLayout.DrawerCloseListener {
	final ProfileRecyclerView owner;

	HelpDrawerListener(ProfileRecyclerView fragment) {
		owner = fragment;
	}

	@Override
	public final void onClosed() {
		String u;
		// Only the language code is compared, so every locale with language zh gets the Chinese
		// page whatever its region, and all other languages get the English page.
		if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
			u = "http://vendor.example/cn/help/pma/";
		} else {
			u = "http://vendor.example/en/help/pma/";
		}
		CommonBrowserActivity.start(owner.mContext, owner.mContext.getString(R.string.prf_opt_help), u);
		if (null != owner.mHostActivity) {
			owner.mHostActivity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
		}
	}
}
