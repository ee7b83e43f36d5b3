/*
 * Click handler that shows the stored big-banner ad through its helper, with a reference to the
 * home activity, and then removes the banner from the home list.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

import com.ralnevo.privateme.ad.AdSlot;

final class BrowserHomeAdRemoveListener implements View.OnClickListener {
    final BrowserHomeActivity activity;

    BrowserHomeAdRemoveListener(BrowserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any Throwable is swallowed, including one from a missing adData. If show throws,
        // removeBigBanner is skipped.
        try {
            this.activity.adData.helper.show(new AdSlot.ActivityRef(this.activity));
            this.activity.adapter.removeBigBanner();
        } catch (Throwable th) {
        }
    }
}
