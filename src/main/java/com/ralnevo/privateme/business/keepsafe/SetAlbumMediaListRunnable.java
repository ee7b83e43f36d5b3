/*
 * On the UI thread, gives the same loaded media list to both the album grid and the title
 * fragment, so the two show matching data.
 */
package com.ralnevo.privateme.business.keepsafe;

import java.util.List;

final class SetAlbumMediaListRunnable implements Runnable {

    final LoadAlbumMediaTask owner;
    final List mediaList;

    SetAlbumMediaListRunnable(LoadAlbumMediaTask owner, List mediaList) {
        this.owner = owner;
        this.mediaList = mediaList;
    }

    @Override
    public void run() {
        owner.activity.albumRecyclerView.setDataList(mediaList);
        owner.activity.titleFragment.setDataList(mediaList);
    }
}
