/*
 * Handles a tap on the pager's delete button: it reads the page now shown, skips pages whose path
 * is empty, and hands a new item for that path, with its page index, to the operator's delete
 * confirmation.
 */
package com.ralnevo.privateme.business.privateimage;

import android.text.TextUtils;
import android.view.View;

final class DeleteButtonListener implements View.OnClickListener {
    final PictureViewPagerActivity activity;

    DeleteButtonListener(PictureViewPagerActivity pictureViewPagerActivity) {
        this.activity = pictureViewPagerActivity;
    }

    @Override
    public final void onClick(View view) {
        int currentItem = this.activity.viewPager.getCurrentItem();
        // Pages with no path, such as ad pages, cannot be deleted.
        String path = this.activity.pageItems.get(currentItem).path;
        if (!TextUtils.isEmpty(path)) {
            PictureItem pictureItem = new PictureItem(path);
            this.activity.operator.confirmDelete(pictureItem, currentItem);
        }
    }
}
