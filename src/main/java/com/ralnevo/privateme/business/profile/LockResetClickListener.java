/*
 * Click handler for a profile option that opens password protection by passing the held
 * LockSettingActivity to its static openPasswordProtect.
 */
package com.ralnevo.privateme.business.profile;

import android.view.View;

final class LockResetClickListener implements ProfileClickListener {

    final LockSettingActivity activity;

    LockResetClickListener(LockSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LockSettingActivity.openPasswordProtect(activity);
    }
}
