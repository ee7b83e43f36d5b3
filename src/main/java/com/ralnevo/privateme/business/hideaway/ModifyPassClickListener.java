/*
 * Settings row handler that starts the calculator set-up in "setting_modify_pass" mode, whereas
 * HideawayDialogListener passes null for the first set-up.
 */
package com.ralnevo.privateme.business.hideaway;

import android.view.View;

import com.ralnevo.privateme.business.profile.ProfileClickListener;

/**
 * Opens the calculator set-up to type a new password ("setting_modify_pass").
 */
final class ModifyPassClickListener implements ProfileClickListener {
    final HideAwaySettingActivity activity;

    ModifyPassClickListener(HideAwaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CalculatorSettingActivity.start(activity, "setting_modify_pass");
    }
}
