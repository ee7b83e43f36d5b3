/*
 * Dialog button handler that dismisses the activity's confirmDialog, calls
 * removeAdminAndUninstall, and then logs the uninstall_yes choice under the uninstallprotect
 * analytics event.
 */
package com.ralnevo.privateme.business.profile;

import android.content.DialogInterface;

import com.ralnevo.privateme.sdk.Analytics;

final class PreventUninstallConfirmListener implements DialogInterface.OnClickListener {

    final PreventUninstallActivity activity;

    PreventUninstallConfirmListener(PreventUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.dismiss();
        activity.removeAdminAndUninstall();
        Analytics.onEvent(activity, "uninstallprotect", "uninstall_yes");
    }
}
