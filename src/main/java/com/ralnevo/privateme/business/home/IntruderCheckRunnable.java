/*
 * Checks whether any intruder records exist and, if so, shows the intruder dialog on the main
 * thread and records that it was shown. The count comes from BusinessProvider through
 * ContentResolver.call, using the method queryNumEntries with the IntruderTable URI as its
 * argument.
 */
package com.ralnevo.privateme.business.home;

import android.os.Bundle;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.BusinessProvider;
import com.ralnevo.privateme.business.provider.IntruderTable;
import com.ralnevo.privateme.client.local.DataManager;
import com.ralnevo.privateme.helper.utils.Logger;

final class IntruderCheckRunnable implements Runnable {
    final HomeTabActivity activity;
    final int attemptCount;
    final long lastTime;

    IntruderCheckRunnable(HomeTabActivity activity, int attemptCount, long lastTime) {
        this.activity = activity;
        this.attemptCount = attemptCount;
        this.lastTime = lastTime;
    }

    @Override
    public final void run() {
        boolean hasIntruder = false;
        Bundle rslt = PrivateApp.getContext().getContentResolver().call
                (BusinessProvider.contentUri, "queryNumEntries", IntruderTable.URI.toString(), null);
        // A null result, or a count of zero or less, means no dialog and no change to the stored
        // values.
        if (rslt != null) {
            int count = rslt.getInt("queryNumEntries", 0);
            if (count > 0) {
                hasIntruder = true;
            }
        }
        Logger.debug(HomeTabActivity.TAG, "has intruder catched: %s", hasIntruder);
        if (hasIntruder) {
            activity.runOnUiThread(new IntruderDialogRunnable(this));
            // Stores attemptCount plus one and the given lastTime; both are written only when a
            // dialog is shown.
            DataManager.getInstance().putInt("key_show_intruder_dlg_count", attemptCount + 1);
            DataManager.getInstance().putLong("key_show_intruder_dlg_time", lastTime);
        }
    }
}
