/*
 * Long-press handler for video items that holds the adapter and position and consumes the event.
 */
package com.ralnevo.privateme.business.keepsafe.view;

import android.view.View;

/**
 * Item长按监听
 */
final class VideoItemLongClickListener implements View.OnLongClickListener {

    /** Item position */
    final int                       position;

    /** MediaAdapter */
    final SelectMediaRecyclerView.MediaAdapter adapter;

    VideoItemLongClickListener(SelectMediaRecyclerView.MediaAdapter adapter, int position) {
        this.adapter  = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        // True consumes the long press, so no click follows it on this view.
        return true;
    }
}
