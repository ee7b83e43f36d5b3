/*
 * Opens the full collections screen when the home list's "more" view is clicked, and records a
 * favorite_more event under browser_home in analytics.
 */
package com.ralnevo.privateme.browser.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.browser.component.CollectionActivity;
import com.ralnevo.privateme.sdk.Analytics;

final class CollectionMoreClickListener implements View.OnClickListener {
    final HomeViewHolder holder;

    CollectionMoreClickListener(HomeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CollectionActivity.start(PrivateApp.getContext());
        Analytics.trackEvent(PrivateApp.getContext(), "browser_home", "favorite_more");
    }
}
