/*
 * Settings row handler that passes the dialer password change to
 * DialerSettingActivity.openDialerSettings, the same call the dialer switch makes while the
 * disguise is off.
 */
package com.ralnevo.privateme.business.hideaway;

import android.view.View;

import com.ralnevo.privateme.business.profile.ProfileClickListener;

/**
 * The dialer's password is changed in the dialer's own settings.
 */
final class DialerModifyPassClickListener implements ProfileClickListener {
    final DialerSettingActivity activity;

    DialerModifyPassClickListener(DialerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DialerSettingActivity.openDialerSettings(activity);
    }
}
