/*
 * Runs on the UI thread and puts the loaded local videos into the select activity's media recycler
 * view as its data list.
 */
package com.ralnevo.privateme.business.keepsafe;

import java.util.List;

final class SetLocalVideoListRunnable implements Runnable{

    final LoadLocalVideosTask owner;
    final List mediaList;


    SetLocalVideoListRunnable(LoadLocalVideosTask owner, List mediaList) {
        this.owner = owner;
        this.mediaList = mediaList;
    }

    @Override
    public void run() {
        owner.activity.mediaRecyclerView.setDataList(mediaList);
    }
}
