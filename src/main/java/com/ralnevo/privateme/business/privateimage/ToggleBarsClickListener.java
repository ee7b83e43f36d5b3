/*
 * Click listener that flips the activity's barsHidden flag and then shows or hides the top and
 * bottom bars to match it.
 */
package com.ralnevo.privateme.business.privateimage;

import android.view.View;

final class ToggleBarsClickListener implements android.view.View.OnClickListener {
    final PictureViewPagerActivity.PicturePagerAdapter holder;

    ToggleBarsClickListener(PictureViewPagerActivity.PicturePagerAdapter adapter) {
        holder = adapter;
    }

    @Override
    public final void onClick(View view2) {
        holder.activity.barsHidden = !holder.activity.barsHidden;
        if (!holder.activity.barsHidden) {
            holder.activity.topBar.setVisibility(View.VISIBLE);
            // On show, the bottom bar returns only when bottomBarEnabled is set; on hide, both
            // bars go regardless.
            if (holder.activity.bottomBarEnabled)
                holder.activity.bottomBar.setVisibility(View.VISIBLE);
        } else {
            holder.activity.topBar.setVisibility(View.GONE);
            holder.activity.bottomBar.setVisibility(View.GONE);
        }
    }
}
