/*
 * Handles the positive button of the hide-install dialog. It lazily creates the activity's loading
 * helper and shows the creation loading view for the activity's app model under
 * HIDE_INSTALL_DOWN_ID. It hands the activity itself to the helper as click listener, then logs
 * analytics chosen by entry point.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.sdk.Analytics;

/*package*/final class HideInstallYesListener implements DialogInterface.OnClickListener {
    HideInstallYesListener (final HideInstallDownloadActivity activity) {
        this.activity = activity;
    }
    final HideInstallDownloadActivity activity;
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Analytics.logEvent(activity, "creatbymarket", "diayes");
        // The helper is created once and reused on later taps; this flow passes 2 where the
        // market-installer flow passes 3.
        if (activity.installerHelper == null) {
            activity.installerHelper = new CreateAppLoadingHelper(activity, 2);
        }
        activity.installerHelper.showLoading(R.id.create_loading_ft, activity.appModel, CreatePrivateAppView.HIDE_INSTALL_DOWN_ID);
        activity.installerHelper.setCreateClickListener(activity);
        
        if (activity.fromHomeTab) {
            Analytics.logEvent(activity, "hidedia_GP", "pm_yes");
        } else {
            Analytics.logEvent(activity, "hidedia_GP", "out_yes");
            Analytics.logEvent(activity, "hidedia_GP", "market_yes");
        }
    }
}
