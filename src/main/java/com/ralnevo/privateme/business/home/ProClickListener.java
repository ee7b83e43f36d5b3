/*
 * Click handler that opens a Play Store listing by package name and logs a home-screen analytics
 * event. The store is opened before the event is logged.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.sdk.Analytics;

final class ProClickListener implements View.OnClickListener {
    final ProVersionFragment fragment;

    ProClickListener(ProVersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openInPlayStore("com.ralnevo.privateme.pmpro");
        Analytics.logEvent(PrivateApp.getContext(),
                "home",
                "pro_gp");
    }
}
