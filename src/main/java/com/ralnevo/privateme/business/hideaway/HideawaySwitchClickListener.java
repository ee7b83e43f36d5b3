package com.ralnevo.privateme.business.hideaway;

import android.view.View;

import com.ralnevo.privateme.business.profile.ProfileClickListener;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * Switch of the calculator disguise: turns it off when it is on, otherwise starts turning it on.
 */
final class HideawaySwitchClickListener implements ProfileClickListener {
    final HideAwaySettingActivity activity;

    HideawaySwitchClickListener(HideAwaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Closing is logged here at once. Opening is not logged, since openHideaway only begins
        // that flow.
        if (DataManager.getInstance().getBoolean("key_calcul_switch_status")) {
            HideAwaySettingActivity.closeHideaway(activity);
            Analytics.logEvent(activity, "coversetting", "close");
        } else {
            HideAwaySettingActivity.openHideaway(activity);
        }
    }
}
