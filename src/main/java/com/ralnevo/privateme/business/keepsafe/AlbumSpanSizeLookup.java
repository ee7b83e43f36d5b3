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
        // View type 0 and the footer take a whole row; all other items take one column.
        if (type == AlbumRecyclerView.TYPE_FOOTER || type == 0) {
            return this.manager.getSpanCount();
        }
        return 1;
    }
}
