/*
 * Dialog button handler that opens the store listing for the package given at construction and
 * then logs a themechange analytics event labelled Googleplay.
 */
package com.ralnevo.privateme.business.hideaway.theme;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.display.AppUtils;
import com.ralnevo.privateme.sdk.Analytics;

final class GooglePlayClickListener implements DialogInterface.OnClickListener {

    final CalcChangeThemeActivity activity;
    final String pkgName;

    GooglePlayClickListener(CalcChangeThemeActivity activity, String pkgName) {
        this.activity = activity;
        this.pkgName = pkgName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.openInPlayStore(pkgName);
        Analytics.logEvent(PrivateApp.getContext(), "themechange", "Googleplay");
    }
}
