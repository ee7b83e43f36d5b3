/*
 * Runnable that, when run, calls HomeTabActivity.showAddAppTip for the activity it was built with.
 */
package com.ralnevo.privateme.business.home;

final class ActivityUpdateRunnable implements Runnable {
    final HomeTabActivity activity;

    ActivityUpdateRunnable(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeTabActivity.showAddAppTip(activity);
    }
}
