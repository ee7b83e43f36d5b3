/*
 * Click handler for the ad click area. It shows the ad through the banner's helper, passing the
 * fragment's activity, and the fragment attaches it only when that helper exists.
 */
package com.ralnevo.privateme.browser.details;

import android.view.View;

import com.ralnevo.privateme.ad.AdSlot;

final class AdClickListener implements View.OnClickListener {

    AdClickListener(BrowseAdFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        fragment.ad.helper.show(new AdSlot.ActivityRef(fragment.activity));
    }

    final BrowseAdFragment fragment;
}
