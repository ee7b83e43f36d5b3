/*
 * Flips the close-when-screen-off setting on each tap. It reads the current value through
 * HideawayScreenMonitor, stores the negation in DataManager and shows it on the activity's
 * checkbox.
 */
package com.ralnevo.privateme.business.hideaway;

import android.view.View;

import com.ralnevo.privateme.business.HideawayScreenMonitor;
import com.ralnevo.privateme.business.profile.ProfileClickListener;
import com.ralnevo.privateme.client.local.DataManager;

/**
 * Switch "close PrivateMe when the screen goes off" ("key_close_when_screen_off").
 */
final class ScreenMonitorClickListener implements ProfileClickListener {
    final HideAwaySettingActivity activity;

    ScreenMonitorClickListener(HideAwaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The new value is worked out once and used for both the stored flag and the checkbox, so
        // the two always match.
        boolean closeWhenScreenOff = !HideawayScreenMonitor.isCloseWhenScreenOff();
        DataManager.getInstance().putBoolean("key_close_when_screen_off", closeWhenScreenOff);
        activity.screenMonitorItem.setArrowCheckBox(closeWhenScreenOff);
    }
}
