package com.ralnevo.privateme.business.privateimage;

import android.view.View;

/**
 * Holds the adapter, holder, album and position for one folder row; the click only reads the row's
 * item view.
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
    }
}
