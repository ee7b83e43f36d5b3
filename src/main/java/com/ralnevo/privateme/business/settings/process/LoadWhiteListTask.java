/*
 * Background half of loading the whitelist screen: reads the non-hidden apps, then hands them to
 * ShowWhiteListTask on the UI thread, which does all the view and adapter work.
 */
package com.ralnevo.privateme.business.settings.process;

import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.home.HomeAppsHelper;

import java.util.List;

final class LoadWhiteListTask implements Runnable {

    final BoostWhiteListActivity activity;

    LoadWhiteListTask(final BoostWhiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        final List<AppModel> apps = HomeAppsHelper.getNonHiddenAppModels();
        // The adapter and views must only be changed on the UI thread, so the result crosses over
        // here.
        TaskRunner.runOnUiThread(new ShowWhiteListTask(this, apps));
    }
}
