/*
 * Click handler on a photo row: it passes the adapter's activity, the tapped item and the
 * adapter's item list, read at click time, to IntrMainAdapter.openPhoto.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final IntrMainAdapter.MainItem item;
    final IntrCatchedAdapter adapter;

    ItemClickListener(IntrCatchedAdapter intrCatchedAdapter, IntrMainAdapter.MainItem mainItem) {
        this.adapter = intrCatchedAdapter;
        this.item = mainItem;
    }

    @Override
    public final void onClick(View view) {
        IntrMainAdapter.openPhoto(this.adapter.activity, this.item, this.adapter.items);
    }
}
