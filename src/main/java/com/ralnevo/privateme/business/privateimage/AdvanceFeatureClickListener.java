/*
 * Click listener that opens AdvanceFeatureActivity on each tap; it keeps only the pager adapter
 * and reads the adapter's activity when the click happens, not at construction.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.Intent;
import android.view.View;

import com.ralnevo.privateme.business.home.AdvanceFeatureActivity;

final class AdvanceFeatureClickListener implements android.view.View.OnClickListener {
    final PictureViewPagerActivity.PicturePagerAdapter holder;

    AdvanceFeatureClickListener(PictureViewPagerActivity.PicturePagerAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(holder.activity, AdvanceFeatureActivity.class);
        holder.activity.startActivity(intent);
    }
}
