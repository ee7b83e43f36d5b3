/*
 * Click handler for a header item in the home list that routes on the header's target type,
 * opening either the history list screen or the collection screen.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.component.CollectionActivity;
import com.ralnevo.privateme.browser.component.HistoryListActivity;

final class HistoryOrCollectionClickListener implements View.OnClickListener {
    final HomeAdapter presenter;
    final HomeAdapter.HeaderItem item;

    HistoryOrCollectionClickListener(HomeAdapter presenter, HomeAdapter.HeaderItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Type 8 opens the history list and returns early. Type 7 opens collections, and any other
        // value does nothing.
        if (this.item.targetType == 8) {
            HistoryListActivity.start(PrivateApp.getContext());
            return;
        }
        if (this.item.targetType == 7) {
            CollectionActivity.start(PrivateApp.getContext());
        }
    }
}
