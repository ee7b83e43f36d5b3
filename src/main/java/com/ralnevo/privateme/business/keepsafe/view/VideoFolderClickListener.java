/*
 * Forwards a tap on a video folder entry to the adapter's listener, passing the position fixed
 * when this handler was created.
 */
package com.ralnevo.privateme.business.keepsafe.view;

import android.view.View;

/**
 * Video 文件夹点击事件
 */
final class VideoFolderClickListener implements View.OnClickListener {

    /** Item position */
    final int                             position;

    /**  VideoFolderAdapter */
    final VideoFolderRecyclerView.VideoFolderAdapter adapter;

    /**
     * @param adapter attached
     * @param position in adapter
     */
    VideoFolderClickListener(VideoFolderRecyclerView.VideoFolderAdapter adapter, int position) {
        this.adapter  = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The index is the one captured at construction, so it does not follow the item if the
        // list shifts.
        adapter.listener.onItemClick(position);
    }
}
