/*
 * Dialog button handler that finishes PasswordSettingActivity and then dismisses the dialog whose
 * button was pressed.
 */
package com.ralnevo.privateme.business.profile;

import android.content.DialogInterface;

final class PasswordSettingCancelListener implements DialogInterface.OnClickListener {

    final PasswordSettingActivity activity;

    PasswordSettingCancelListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
        dialog.dismiss();
    }
}
