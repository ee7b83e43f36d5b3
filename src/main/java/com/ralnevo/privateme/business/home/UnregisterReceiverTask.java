/*
 * Timeout action for LoadingWindow: it unregisters the launch receiver and then dismisses the
 * overlay without an ad.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.PrivateApp;

final class UnregisterReceiverTask implements Runnable {
    final LoadingWindow owner;

    UnregisterReceiverTask(LoadingWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets the dismiss below still run.
        try {
            if (owner.launchReceiver != null) {
                PrivateApp.getContext().unregisterReceiver(owner.launchReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.dismiss(false);
    }
}
