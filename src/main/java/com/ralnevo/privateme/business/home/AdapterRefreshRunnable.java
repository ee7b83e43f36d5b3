/*
 * Runnable that makes the appAdapter of the given AddHideAppActivity rebind every row through
 * notifyDataSetChanged, which needs to happen on the main thread.
 */
package com.ralnevo.privateme.business.home;

final class AdapterRefreshRunnable implements Runnable {
    final AddHideAppActivity activity;

    AdapterRefreshRunnable(AddHideAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.appAdapter.notifyDataSetChanged();
    }
}
