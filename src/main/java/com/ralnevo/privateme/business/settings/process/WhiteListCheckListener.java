/*
 * Handles a whitelist row's checkbox. When checked it logs an analytics event, then in either case
 * it saves the state and refreshes the row's description. A new listener is made on each bind,
 * holding the app and holder of that bind.
 */
package com.ralnevo.privateme.business.settings.process;

import android.widget.CompoundButton;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.AppModel;
import com.ralnevo.privateme.business.settings.process.BoostWhiteListActivity.WhiteListAdapter;
import com.ralnevo.privateme.business.settings.process.BoostWhiteListActivity.WhiteListViewHolder;
import com.ralnevo.privateme.sdk.Analytics;

final class WhiteListCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WhiteListAdapter adapter;
    final AppModel app;
    final WhiteListViewHolder holder;

    WhiteListCheckListener(final WhiteListAdapter adapter, final AppModel app, final WhiteListViewHolder holder) {
        this.adapter = adapter;
        this.app = app;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            // Only checking logs an event; unchecking is saved without one.
            Analytics.logEvent(PrivateApp.getContext(), "whitelist", app.packageName);
        }
        // Saved before the view update, so the stored flag matches what the row shows next.
        WhiteListStore.setWhiteListed(app.packageName, isChecked);
        // Recomputes the description from the new state and the activity's running-process list.
        adapter.updateWhiteListState(app, holder, isChecked);
    }
}
