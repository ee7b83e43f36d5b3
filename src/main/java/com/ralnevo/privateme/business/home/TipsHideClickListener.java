/*
 * Logs the continue event before anything else, then removes the tips through the fragment's home
 * activity, and skips the removal when the fragment holds no activity.
 */
package com.ralnevo.privateme.business.home;

import android.view.View;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.sdk.Analytics;

/**
 * "Continue" on the advance tips: takes the tips off the home screen.
 */
final class TipsHideClickListener implements View.OnClickListener {
    final AdvanceTipsFragment fragment;

    TipsHideClickListener(AdvanceTipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent(PrivateApp.getContext(), "advancetip", "continue");
        // The event is still logged when there is no activity to act on.
        if (fragment.homeActivity != null) {
            fragment.homeActivity.removeAdvanceTips(true);
        }
    }
}
