/*
 * Opens an intruder photo from a list row, passing the adapter's current rows so openPhoto can
 * build the full photo list.
 */
package com.ralnevo.privateme.business.intruder;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    final IntrMainAdapter.MainItem item;
    final IntrMainAdapter adapter;

    PhotoClickListener(IntrMainAdapter adapter, IntrMainAdapter.MainItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // adapter.items is read at click time, so the pager reflects the rows present then, not
        // when the row was bound.
        IntrMainAdapter.openPhoto(adapter.activity, item, adapter.items);
    }
}
