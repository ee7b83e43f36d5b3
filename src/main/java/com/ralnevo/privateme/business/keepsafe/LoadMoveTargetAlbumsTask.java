/*
 * Builds the list of albums the selected media can be moved to. It loads every secret album and
 * drops the ones whose name matches the first selected item's album. Then, on the UI thread, it
 * replaces the fragment's album list with the rest and notifies the adapter.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import java.util.Iterator;
import java.util.List;

final class LoadMoveTargetAlbumsTask implements Runnable {

    final AlbumMoveFragment fragment;

    LoadMoveTargetAlbumsTask(AlbumMoveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<SecretAlbum> result = SecretMediaManager.getInstance().getSecretAlbumList();
        // Only the first selected item decides which album is excluded, and get(0) fails on an
        // empty selection.
        SecretMedia peakMedia = fragment.selectedMedia.get(0);
        // The iterator's remove drops entries while walking the list without a
        // ConcurrentModificationException; every album with that name goes, not just the first.
        Iterator it = result.iterator();
        while (it.hasNext()) {
            SecretAlbum item = (SecretAlbum) it.next();
            if (item.albumName.equals(peakMedia.albumName)) {
                it.remove();
            }
        }
        // The shared list is refilled and the adapter notified on the UI thread.
        final List<SecretAlbum> targets = result;
        final Runnable notify = new AlbumMoveNotifyRunnable(this);
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.albums.clear();
                fragment.albums.addAll(targets);
                notify.run();
            }
        });
    }
}
