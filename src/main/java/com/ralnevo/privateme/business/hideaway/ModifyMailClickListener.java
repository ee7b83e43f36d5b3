package com.ralnevo.privateme.business.hideaway;

import android.view.View;

import com.ralnevo.privateme.business.profile.ProfileClickListener;

/**
 * Opens the dialog that changes the mail address the password-reset code is sent to.
 */
final class ModifyMailClickListener implements ProfileClickListener {
    /**
     * The settings screen the dialog opens over; it is kept for as long as this listener lives.
     */
    final HideAwaySettingActivity activity;

    ModifyMailClickListener(HideAwaySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HideAwaySettingActivity.showModifyMailDialog(activity);
    }
}
