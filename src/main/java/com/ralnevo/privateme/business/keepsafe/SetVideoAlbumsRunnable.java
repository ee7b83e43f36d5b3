/*
 * On the UI thread, copies the loaded video albums into the folder activity's own list and passes
 * that list to its recycler view. This happens only when the list has entries, so an empty result
 * leaves the view's earlier data in place.
 */
package com.ralnevo.privateme.business.keepsafe;

import java.util.List;

final class SetVideoAlbumsRunnable implements Runnable {

    final LoadVideoAlbumsTask owner;
    final List albumList;

    SetVideoAlbumsRunnable(LoadVideoAlbumsTask owner, List albumList) {
        this.owner = owner;
        this.albumList = albumList;
    }

    @Override
    public void run() {
        owner.activity.albums.clear();
        owner.activity.albums.addAll(albumList);
        if (owner.activity.albums != null && owner.activity.albums.size() > 0) {
            owner.activity.recyclerView.setDataList(owner.activity.albums);
        }
    }
}
