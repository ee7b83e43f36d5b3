/*
 * Opens the full history list screen when the history header row is clicked; unlike the other home
 * listeners, it records no analytics event.
 */
package com.ralnevo.privateme.browser.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.component.HistoryListActivity;

final class HistoryMoreClickListener implements View.OnClickListener {
    final BrowserHomeAdapter adapter;

    HistoryMoreClickListener(BrowserHomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        HistoryListActivity.start(PrivateApp.getContext());
    }
}
