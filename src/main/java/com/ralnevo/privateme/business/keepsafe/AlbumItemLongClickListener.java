/*
 * Handles a long press on an album cell. Outside selection mode it seeds the shared selected list
 * with this media, skipping a duplicate, and then tells the item click callback, if set, that a
 * long press happened.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.view.View;

import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

final class AlbumItemLongClickListener implements View.OnLongClickListener {
    final AlbumRecyclerView.AlbumAdapter adapter;
    final int position;
    final SecretMedia media;

    AlbumItemLongClickListener(AlbumRecyclerView.AlbumAdapter adapter, SecretMedia media, int position) {
        this.adapter = adapter;
        this.media = media;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!this.adapter.recyclerView.mInSelectionMode && !this.adapter.recyclerView.mSelectedList.contains(this.media)) {
            this.adapter.recyclerView.mSelectedList.add(this.media);
        }
        if (this.adapter.recyclerView.mOnItemClickListener != null) {
            this.adapter.recyclerView.mOnItemClickListener.onPhotoLongClick();
        }
        // Returning true marks the long press as consumed, so no ordinary click is fired for the
        // same gesture.
        return true;
    }
}
