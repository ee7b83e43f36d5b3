/*
 * Copies an ad's title, summary and action text into the HideAdView's three matching text views
 * when run. It must run on the thread that owns those views.
 */
package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.ad.AdData;

final class AdTextRunnable implements Runnable {
    final HideAdView view;
    final AdData ad;

    AdTextRunnable(HideAdView view, AdData ad) {
        this.view = view;
        this.ad = ad;
    }

    @Override
    public final void run() {
        this.view.mAdTitleTv.setText(this.ad.getTitle());
        this.view.mAdContentTv.setText(this.ad.getSummary());
        this.view.mActionTV.setText(this.ad.getActionText());
    }
}
