/*
 * Dialog button listener for NotificationSettingActivity's first-cover prompt; a click opens
 * CoverSettingActivity through openCoverSetting.
 */
package com.ralnevo.privateme.business.settings.notification;

import android.content.DialogInterface;

final class OpenCoverSettingListener implements DialogInterface.OnClickListener {
    final NotificationSettingActivity activity;

    OpenCoverSettingListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.openCoverSetting();
    }
}
