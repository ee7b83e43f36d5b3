/*
 * Runnable wrapper that asks the move fragment to reload its album list when run.
 */
package com.ralnevo.privateme.business.keepsafe;

final class AlbumMoveRefreshTask implements Runnable {

    final AlbumMoveFragment fragment;

    AlbumMoveRefreshTask(AlbumMoveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadAlbums();
    }
}
