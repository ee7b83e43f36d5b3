package com.ralnevo.privateme.business.privateimage;

import android.view.View;

/**
 * Holds the adapter, holder, album and position for one folder row; a click passes the row's
 * position on to the folder list's listener.
 */
final class FolderItemClickListener implements View.OnClickListener {
    final FloderRecyclerView.FolderAdapter adapter;
    final FloderRecyclerView.FolderViewHolder holder;
    final ImageAlbum photoHolder;
    final int position;

    FolderItemClickListener(FloderRecyclerView.FolderAdapter folderAdapter, FloderRecyclerView.FolderViewHolder folderViewHolder, ImageAlbum imageAlbum, int i) {
        this.adapter = folderAdapter;
        this.holder = folderViewHolder;
        this.photoHolder = imageAlbum;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View itemView = this.holder.itemView;
        adapter.listener.onItemClick(position);
    }
}
