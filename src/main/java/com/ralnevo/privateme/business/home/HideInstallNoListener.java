/*
 * Handles the negative button of the hide-install dialog. It logs a decline event, then logs one
 * of two analytics branches, chosen by whether the activity was opened from the home tab. It then
 * closes the activity, so nothing is installed.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.sdk.Analytics;

/*package*/final class HideInstallNoListener implements DialogInterface.OnClickListener {
    HideInstallNoListener (final HideInstallDownloadActivity activity) {
        this.activity = activity;
    }
    final HideInstallDownloadActivity activity;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Analytics.logEvent(activity, "creatbymarket", "diano");
        //统计分支
        if (activity.fromHomeTab) {
            Analytics.logEvent(activity, "hidedia_GP", "pm_no");
        } else {
            Analytics.logEvent(activity, "hidedia_GP", "out_no");
            Analytics.logEvent(activity, "hidedia_GP", "market_no");
            Analytics.logEvent(activity, "laterhidegp", "later");
        }
        // Finishing happens on both analytics branches.
        activity.finish();
    }
}
