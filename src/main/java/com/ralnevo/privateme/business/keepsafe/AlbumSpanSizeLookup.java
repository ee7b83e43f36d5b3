package com.ralnevo.privateme.business.keepsafe;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid span rule for the album view.
 */
final class AlbumSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GridLayoutManager manager;
    final AlbumRecyclerView view;

    AlbumSpanSizeLookup(AlbumRecyclerView view, GridLayoutManager manager) {
        this.view = view;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        int type = this.view.mAdapter.getItemViewType(position);
        // View types 0 and 2 take a whole row; all other items take one column.
        if (type == 2 || type == 0) {
            return this.manager.getSpanCount();
        }
        return 1;
    }
}
