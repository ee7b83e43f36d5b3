package com.ralnevo.privateme.business.hideaway;

import android.view.View;

import com.ralnevo.privateme.business.profile.ProfileClickListener;
import com.ralnevo.privateme.client.local.DataManager;

/**
 * Switch of the dialer disguise: turns it off when it is on, otherwise opens the dialer's own
 * settings (or offers to install the dialer).
 */
final class DialerSwitchClickListener implements ProfileClickListener {
    final DialerSettingActivity activity;

    DialerSwitchClickListener(DialerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The stored flag, not the shown switch state, decides which way a tap goes.
        if (DataManager.getInstance().getBoolean("key_dialer_switch_status")) {
            DialerSettingActivity.showSwitchClosed(activity);
        } else {
            DialerSettingActivity.openDialerSettings(activity);
        }
    }
}
