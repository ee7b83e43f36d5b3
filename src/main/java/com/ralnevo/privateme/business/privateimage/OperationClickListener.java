package com.ralnevo.privateme.business.privateimage;

import android.view.View;

import com.ralnevo.privateme.business.keepsafe.AdvanceUpgradeActivity;
import com.ralnevo.privateme.business.keepsafe.PhotoAlbumActivity;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;
import com.ralnevo.privateme.business.keepsafe.view.HomeRecyclerView;

/**
 * Album grid clicks: a cell opens the album (the trash opens the trash screen), its operation button opens the rename/delete popup
 * for that album.
 */
final class OperationClickListener implements HomeRecyclerView.OnOperationClickListener {
    final PrivateImageActivity activity;

    OperationClickListener(PrivateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAlbumClick(SecretAlbum album) {
        // The trash is a SecretAlbum with this reserved name. It opens AdvanceUpgradeActivity
        // instead of the album screen.
        if ("__album_trash__".equals(album.albumName)) {
            AdvanceUpgradeActivity.start(activity, album);
        } else {
            PhotoAlbumActivity.start(activity, album);
        }
    }

    @Override
    public final void onOperationClick(View anchor, SecretAlbum album) {
        // Stored before the popup shows, so the rename or delete chosen there knows which album it
        // is for.
        activity.currentAlbum = album;
        activity.popupMenu.showAsDropDown(anchor);
    }
}
