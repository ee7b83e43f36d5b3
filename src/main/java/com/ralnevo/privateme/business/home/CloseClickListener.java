package com.ralnevo.privateme.business.home;

import android.view.View;

/**
 * Back button of the upgrade screen: closes it.
 */
final class CloseClickListener implements View.OnClickListener {
    final AdvanceFeatureActivity activity;

    CloseClickListener(AdvanceFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ends only the upgrade screen; nothing is saved or logged.
        this.activity.finish();
    }
}
