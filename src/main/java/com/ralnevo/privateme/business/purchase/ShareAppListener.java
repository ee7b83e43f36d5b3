/*
 * Click handler in the ads panel: it logs a share event, shares through ShareAd and hides the
 * panel. aboutAdsView is set by ToggleFeedbackPanelListener before this listener is created.
 */
package com.ralnevo.privateme.business.purchase;

import android.view.View;

import com.ralnevo.privateme.ad.ShareAd;
import com.ralnevo.privateme.sdk.Analytics;

final class ShareAppListener implements View.OnClickListener {
    final PurchaseNewFragment fragment;

    ShareAppListener(PurchaseNewFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onClick(View v) {
        Analytics.logEvent(this.fragment.getAppContext(), "pay", "share");
        ShareAd.share();
        // The panel closes after sharing.
        this.fragment.aboutAdsView.setVisibility(View.GONE);
    }
}
