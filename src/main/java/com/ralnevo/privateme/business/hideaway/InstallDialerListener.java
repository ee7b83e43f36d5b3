package com.ralnevo.privateme.business.hideaway;

import android.content.DialogInterface;

import com.ralnevo.privateme.business.display.AppUtils;

/**
 * Install button of the "dialer not installed" dialog: opens the dialer's store page.
 */
final class InstallDialerListener implements DialogInterface.OnClickListener {
    final DialerSettingActivity activity;

    InstallDialerListener(DialerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only opens the store page; whether the dialer is installed afterwards is not checked.
        AppUtils.openInPlayStore("com.ralnevo.pm.dialer");
    }
}
