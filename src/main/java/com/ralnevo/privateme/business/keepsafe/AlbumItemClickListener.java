/*
 * Handles a tap on one album grid cell. In selection mode it toggles the cell's media in the
 * recycler view's shared selected list and shows or hides the check mark to match. Then, in any
 * mode, it forwards the stored position to the item click callback if one is set.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.view.View;

import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

final class AlbumItemClickListener implements View.OnClickListener {

    final AlbumRecyclerView.AlbumAdapter adapter;
    final SecretMedia media;
    final AlbumRecyclerView.AlbumItemHolder holder;
    final int position;

    AlbumItemClickListener(AlbumRecyclerView.AlbumAdapter adapter, SecretMedia media, AlbumRecyclerView.AlbumItemHolder holder, int position) {
        this.adapter = adapter;
        this.media = media;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.recyclerView.mInSelectionMode) {
            if (!this.adapter.recyclerView.mSelectedList.contains(this.media)) {
                this.adapter.recyclerView.mSelectedList.add(this.media);
            } else {
                this.adapter.recyclerView.mSelectedList.remove(this.media);
            }
            // The list is checked again instead of reusing the branch above, so the check mark
            // follows the list's real state after the toggle.
            if (this.adapter.recyclerView.mSelectedList.contains(this.media)) {
                this.holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                this.holder.checkMark.setVisibility(View.INVISIBLE);
            }
        }
        if (this.adapter.recyclerView.mOnItemClickListener != null) {
            this.adapter.recyclerView.mOnItemClickListener.onPhotoClick(this.position);
        }
    }
}
