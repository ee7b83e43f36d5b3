/*
 * Click handler that only starts the pager activity's restore confirmation, passing the activity
 * in; the clicked view is not used.
 */
package com.ralnevo.privateme.business.privateimage;

import android.view.View;

final class ShowMenuClickListener implements View.OnClickListener {
    final PictureViewPagerActivity activity;

    ShowMenuClickListener(PictureViewPagerActivity pictureViewPagerActivity) {
        this.activity = pictureViewPagerActivity;
    }

    @Override
    public final void onClick(View view) {
        PictureViewPagerActivity.confirmRestore(this.activity);
    }
}
