/*
 * Rebuilds the trash preview on the UI thread from at most six media items, then redraws the
 * adapter.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import java.util.List;

final class SetTrashPreviewRunnable implements Runnable {

    final LoadTrashTask owner;
    final List list;

    SetTrashPreviewRunnable(LoadTrashTask owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.activity.mediaList.clear();
        // Caps the preview at six: a trash of 10 items fills entries 0 to 5 only.
        int count = Math.min(6, list.size());
        for (int i = 0; i < count; i++) {
            SecretMedia item = (SecretMedia) list.get(i);
            owner.activity.mediaList.add(new AlbumRecyclerView.AlbumItem(item));
        }
        // An AlbumItem built from 1 is appended only when some media was added, so an empty trash
        // leaves the list empty.
        if (!owner.activity.mediaList.isEmpty()) {
            owner.activity.mediaList.add(new AlbumRecyclerView.AlbumItem(1));
        }
        owner.activity.adapter.notifyDataSetChanged();
    }
}
