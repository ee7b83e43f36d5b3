/*
 * Relays a tap on a video item to the item-click listener of the SelectMediaRecyclerView behind
 * the adapter.
 */
package com.ralnevo.privateme.business.keepsafe.view;

import android.view.View;

/**
 * Item点击监听
 */
final class VideoItemClickListener implements View.OnClickListener {

    /** Item position*/
    final int                      position;

    /** MediaAdapter */
    final SelectMediaRecyclerView.MediaAdapter adapter;

    /**
     * @param adapter   attached
     * @param position int
     */
    VideoItemClickListener(SelectMediaRecyclerView.MediaAdapter adapter, int position) {
        this.adapter  = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Passes the position stored at construction, not the view's current adapter position.
        adapter.recyclerView.mOnItemClickListener.onItemClick(position);
    }
}
