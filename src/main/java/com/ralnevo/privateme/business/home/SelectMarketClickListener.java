/*
 * Handles a click in the market selection dialog using the delegate's selectedApp. If nothing is
 * selected, the click does nothing and the dialog stays open.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.sdk.Analytics;

final class SelectMarketClickListener implements DialogInterface.OnClickListener {
    final SelectMarketDelegate delegate;

    SelectMarketClickListener(SelectMarketDelegate delegate) {
        this.delegate = delegate;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        if (delegate.selectedApp != null) {
            AppModel model = new AppModel(delegate.selectedApp);
            // Any market other than com.android.vending is passed to MarketInfoRunnable on a
            // background thread.
            if (!"com.android.vending".equals(model.packageName)) {
                TaskRunner.runInBackground(new MarketInfoRunnable(delegate, model));
            }
            // The steps after dismiss read model rather than delegate.selectedApp, which
            // SelectMarketDismissListener sets to null when it handles a dismiss. The package name
            // is saved as default_market and logged with a "setting_" prefix.
            delegate.dialog.dismiss();
            DataManager.getInstance().putString("default_market", model.packageName,
                    new DataManager.DATA_FILES[0]);
            Analytics.logEvent(PrivateApp.getContext(), "marketchose", "setting_" + model.packageName);
        }
    }
}
