/*
 * Toast click handler that starts HomeTabActivity from the download activity's context and logs an
 * analytics event; the activity itself is not finished here.
 */
package com.ralnevo.privateme.business.home;

import android.content.Intent;

import com.ralnevo.privateme.business.view.CommonToast;
import com.ralnevo.privateme.sdk.Analytics;

final class HomeNavigationListener implements CommonToast.OnToastClickListener {
    HomeNavigationListener (final HideInstallDownloadActivity activity) {
        this.activity = activity;
    }
    final HideInstallDownloadActivity activity;

    @Override
    public final void onClick() {
        Intent intent = new Intent(activity, HomeTabActivity.class);
        activity.startActivity(intent);
        Analytics.logEvent(activity, "afterhide_GP", "toast_home");
    }
}
