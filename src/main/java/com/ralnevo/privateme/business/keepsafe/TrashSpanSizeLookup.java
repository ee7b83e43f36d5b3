/*
 * Sizes the trash grid cells: items whose view type is 1 span the full row, so with a span count
 * of 3 they take 3 columns, and every other item takes one.
 */
package com.ralnevo.privateme.business.keepsafe;

import androidx.recyclerview.widget.GridLayoutManager;

final class TrashSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final AdvanceUpgradeActivity activity;
    final GridLayoutManager manager;

    TrashSpanSizeLookup(AdvanceUpgradeActivity activity, GridLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter.getItemViewType(position) == 1 ? manager.getSpanCount() : 1;
    }
}
