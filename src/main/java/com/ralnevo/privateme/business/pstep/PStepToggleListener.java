/*
 * Handles clicks on the floating-button switch in the settings screen. Switching it on without
 * overlay permission sends the user to a system permission screen, schedules a tip window and
 * unchecks the box. Switching it on with permission attaches the service, and switching it off
 * detaches it. Each of these two cases stores the pstep_closed flag and logs an analytics event.
 */
package com.ralnevo.privateme.business.pstep;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DeviceBrands;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

import java.lang.reflect.Field;

final class PStepToggleListener implements android.view.View.OnClickListener {

    final PStepSettingActivity activity;

    PStepToggleListener(PStepSettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.openCheckBox.isChecked()) {
            if (!PStepStatus.canDrawOverlays(activity)) {
                try {
                    // Before API 23 a device-specific permission intent is chosen; if the device
                    // has neither kind of permission screen, the intent stays null.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        Intent openAppSettingIntent = null;
                        if (DeviceBrands.hasAppPermissionEditor()) {
                            openAppSettingIntent = PStepStatus.getAppPermissionIntent(activity);
                        } else if (DeviceBrands.hasFloatPermissionManager()) {
                            openAppSettingIntent = PStepStatus
                                    .getFloatPermissionIntent();
                        }
                        activity.startActivity(openAppSettingIntent);
                        activity.resumeCheck = true;
                    } else {
                        // The overlay permission action is looked up reflectively
                        Field overlayActionField = Settings.class
                                .getDeclaredField(
                                        "ACTION_MANAGE_OVERLAY_PERMISSION");
                        // The field is static, so get(null) reads its value; any reflection
                        // failure falls through to the app-details fallback below.
                        Intent overlayIntent = new Intent(
                                overlayActionField.get(null).toString());
                        overlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        overlayIntent.setData(Uri.parse("package:"
                                + activity.getPackageName()));
                        activity.startActivity(overlayIntent);
                        activity.resumeCheck = true;
                    }
                } catch (Throwable e) {
                    // Fallback for any failure above: open the app's details page, and if even
                    // that fails, resumeCheck is not set here.
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(),
                            null);
                    intent.setData(uri);
                    try {
                        activity.startActivity(intent);
                        activity.resumeCheck = true;
                    } catch (Throwable th1) {
                    }
                }
                // The tip is scheduled only when a settings screen was launched, and it opens half
                // a second later.
                if (activity.resumeCheck) {
                    TaskRunner.getMainHandler().postDelayed(
                            new DelayedStartTipTask(this), 500L);
                }
                // The switch is turned back off because the overlay cannot be shown yet; this
                // branch makes no service call and writes no flag.
                activity.openCheckBox.setChecked(false);
            } else {
                PStepManager.getInstance().attach();
                DataManager.getInstance().putBoolean("pstep_closed", false, new DataManager.DATA_FILES[0]);
            }
            // The open event is logged whether or not permission was present.
            Analytics.logEvent(activity, "touchsetting", "open");
        } else {
            // Switching off needs no permission check: detach first, then record the closed flag
            // that PStepManager.isPStepClosed reads.
            PStepManager.getInstance().detach();
            DataManager.getInstance().putBoolean("pstep_closed", true, new DataManager.DATA_FILES[0]);
            Analytics.logEvent(activity, "touchsetting", "close");
        }
    }
}
