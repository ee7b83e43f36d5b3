/*
 * Tells the move fragment's adapter that its data changed; it is run on the UI thread right after
 * the target album list is refilled.
 */
package com.ralnevo.privateme.business.keepsafe;

final class AlbumMoveNotifyRunnable implements Runnable {

    final LoadMoveTargetAlbumsTask task;

    AlbumMoveNotifyRunnable(LoadMoveTargetAlbumsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.adapter.notifyDataSetChanged();
    }
}
