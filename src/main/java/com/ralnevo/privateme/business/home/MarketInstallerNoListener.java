/*
 * Negative-button handler for the market installer dialog: it logs the decline, dismisses the
 * activity's dialog if it is still showing, and finishes the activity.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.sdk.Analytics;

/*package*/final class MarketInstallerNoListener implements DialogInterface.OnClickListener {
    MarketInstallerNoListener(final HideMarketInstallerActivity activity) {
        this.activity = activity;
    }
    final HideMarketInstallerActivity activity;
    
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Analytics.logEvent(activity, "creatbymarket", "diano");
        // The null and isShowing checks skip a dialog that was never created or is already gone.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.finish();
    }
}
