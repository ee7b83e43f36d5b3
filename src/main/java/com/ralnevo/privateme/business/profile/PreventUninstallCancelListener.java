/*
 * Dialog button handler that dismisses the activity's confirmDialog field rather than the dialog
 * passed in, leaving the activity open.
 */
package com.ralnevo.privateme.business.profile;

import android.content.DialogInterface;

final class PreventUninstallCancelListener implements DialogInterface.OnClickListener {

    final PreventUninstallActivity activity;

    PreventUninstallCancelListener(PreventUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.dismiss();
    }
}
