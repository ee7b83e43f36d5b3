/*
 * On click, starts CalcChangeThemeActivity from the application context returned by
 * PrivateApp.getContext. It then records an analytics event with category themechange and value
 * sidebarin.
 */
package com.ralnevo.privateme.business.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.hideaway.theme.CalcChangeThemeActivity;
import com.ralnevo.privateme.sdk.Analytics;

final class ThemeChangeClickListener implements ProfileClickListener {
	final ProfileRecyclerView owner;

	ThemeChangeClickListener(ProfileRecyclerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Context context = PrivateApp.getContext();
		Intent intent = new Intent(context, CalcChangeThemeActivity.class);
		// Android requires NEW_TASK when an activity is started from a non-activity context such
		// as the application context used here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		Analytics.logEvent(context, "themechange", "sidebarin");
	}
}
