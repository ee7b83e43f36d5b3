/*
 * Click handler that passes the view given at construction, not the clicked one, to onMenuClick
 * with menu index 1, then logs the guide event.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.sdk.Analytics;

final class GuideClickListener implements View.OnClickListener {
    final HomeTabActivity activity;
    final View view;

    GuideClickListener(HomeTabActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        activity.onMenuClick(view, 1);
        Analytics.logEvent(activity, "guide", "yellowbox");

    }
}
