/*
 * Grid span lookup for the home list. Headers and items of view type 7, 8 or 9 fill a whole row,
 * and every other item takes one cell.
 */
package com.ralnevo.privateme.business.home;

import androidx.recyclerview.widget.GridLayoutManager;

final class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeFragment fragment;

    HomeSpanSizeLookup(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = fragment.adapter.getItemViewType(position);
        // Headers and the browser sections take the whole row
        if (this.fragment.adapter.isHeaderAt(position) || viewType == 7 || viewType == 8 || viewType == 9) {
            // A full row equals the layout manager's current span count; for example, a
            // four-column grid returns 4.
            return this.fragment.layoutManager.getSpanCount();
        }
        return 1;
    }
}
