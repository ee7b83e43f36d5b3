package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

/**
 * Moves the media item into the trash album off the UI thread.
 */
final class DeleteAlbumTask implements Runnable {
    final TrashPictureConfirmListener parent;

    DeleteAlbumTask(TrashPictureConfirmListener trashPictureConfirmListener) {
        this.parent = trashPictureConfirmListener;
    }

    @Override
    public final void run() {
        int moveToAlbum;
        PictureItem pictureItem = this.parent.item;
        // Items that are not SecretMedia get -3, so they never count as success.
        if (pictureItem.media == null || !(pictureItem.media instanceof SecretMedia)) {
            moveToAlbum = -3;
        } else {
            moveToAlbum = ((SecretMedia) pictureItem.media).moveToAlbum("__album_trash__");
        }
        // The activity is told of the move only when it returns 0; a failed move only closes the
        // progress and keeps the page.
        if (moveToAlbum == 0) {
            this.parent.owner.activity.onPictureDeleted(this.parent.position);
        } else {
            TaskRunner.getMainHandler().post(this.parent.owner.activity.deleteReloadTask);
        }
    }
}
