/*
 * Long-press handler for media list items that keeps the adapter and position and consumes the
 * event.
 */
package com.ralnevo.privateme.business.keepsafe.view;

import android.view.View;

/**
 * Item长按监听
 */
final class MediaItemLongClickListener implements View.OnLongClickListener {

    /** Item position */
    final int                       position;

    /** MediaAdapter */
    final SelectMediaRecyclerView.MediaAdapter adapter;

    /**
     * @param adapter   attached
     * @param position int
     */
    MediaItemLongClickListener(SelectMediaRecyclerView.MediaAdapter adapter, int position) {
        this.adapter  = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click to this view afterward.
        return true;
    }
}
