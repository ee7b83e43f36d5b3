/*
 * Click listener that, on each tap, asks the held ad slot to show itself, passing a fresh
 * reference to the pager adapter's activity.
 */
package com.ralnevo.privateme.business.privateimage;

import android.view.View;

import com.ralnevo.privateme.ad.AdSlot;

final class AdClickListener implements android.view.View.OnClickListener {
    final PictureViewPagerActivity.PicturePagerAdapter holder;
    final AdSlot adView;

    AdClickListener(PictureViewPagerActivity.PicturePagerAdapter adapter, AdSlot adview) {
        holder = adapter;
        adView = adview;
    }

    @Override
    public final void onClick(View view) {
        adView.show(new AdSlot.ActivityRef(holder.activity));
    }
}
