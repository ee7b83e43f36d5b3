/*
 * Positive-button handler for the market installer dialog. It marks the install as started and
 * logs the acceptance. It then shows the loading view for the activity's app under INSTALLER_ID,
 * with the activity as click listener.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.R;
import com.ralnevo.privateme.sdk.Analytics;

    /*package*/final class MarketInstallerYesListener implements DialogInterface.OnClickListener {
        MarketInstallerYesListener(final HideMarketInstallerActivity activity) {
            this.activity = activity;
        }
        final HideMarketInstallerActivity activity;

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            activity.installStarted = true;
            Analytics.logEvent(activity, "creatbymarket", "diayes");
            // The helper is created once per activity and reused on later taps.
            if (activity.installerHelper == null) {
                activity.installerHelper = new CreateAppLoadingHelper(activity, 3);
            }
            activity.installerHelper.showLoading(R.id.create_loading_ft, activity.appModel, CreatePrivateAppView.INSTALLER_ID);
            activity.installerHelper.setCreateClickListener(activity);
        }
    }
