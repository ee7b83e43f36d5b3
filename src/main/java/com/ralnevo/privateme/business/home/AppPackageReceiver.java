/*
 * Broadcast receiver that keeps the home fragment in step with installed packages. Add, change and
 * remove broadcasts reload the fragment's app list, and additions are also passed to the market
 * redirect manager. The app's own notification broadcast only redraws the adapter's existing rows.
 */
package com.ralnevo.privateme.business.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevo.privateme.helper.utils.Logger;

final class AppPackageReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    AppPackageReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(HomeFragment.TAG, "mAppReceiver receive, action: %s", action);
        // A broadcast with a null action is ignored, so neither a reload nor a redraw happens.
        if (action != null) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                Logger.debug(HomeFragment.TAG, "receive package add or chagne or remove.");
                this.fragment.loadApps();
                // An app just installed from the market may be offered for hiding.
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    MarketRedirectManager.getInstance().handleIntent(intent);
                }
            } else if (action.equals("com.ralnevo.privateme.NOTIFICATION_RECEIVE")) {
                // No reload here: the adapter redraws the rows it already holds.
                this.fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
