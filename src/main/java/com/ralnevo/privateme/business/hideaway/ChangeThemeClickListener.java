/*
 * Settings row handler that opens the calculator theme screen, then logs a "themechange" event
 * with "settingin" to analytics.
 */
package com.ralnevo.privateme.business.hideaway;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.business.hideaway.theme.CalcChangeThemeActivity;
import com.ralnevo.privateme.business.profile.ProfileClickListener;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * Opens the calculator theme screen from the calculator disguise settings.
 */
final class ChangeThemeClickListener implements ProfileClickListener {
    final HideAwaySettingActivity activity;

    ChangeThemeClickListener(HideAwaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The settings activity serves as the Context, so the theme screen opens on top of it.
        activity.startActivity(new Intent(activity, CalcChangeThemeActivity.class));
        Analytics.logEvent(activity, "themechange", "settingin");
    }
}
