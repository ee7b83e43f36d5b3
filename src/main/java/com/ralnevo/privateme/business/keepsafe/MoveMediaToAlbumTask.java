/*
 * Moves every selected media item into the album with the given id and logs success (0) or error
 * (-3) for each item. It then clears the fragment's selection and posts an IntWrapper(3) event
 * followed by a KeepsafeStub event.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.event.IntWrapper;
import com.ralnevo.privateme.business.keepsafe.events.KeepsafeStub;
import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;
import com.ralnevo.privateme.helper.utils.Logger;

import org.greenrobot.eventbus.EventBus;

final class MoveMediaToAlbumTask implements Runnable {

    final AlbumMoveFragment.AlbumMoveDelegate task;
    final String albumId;

    MoveMediaToAlbumTask(AlbumMoveFragment.AlbumMoveDelegate task, String albumId) {
        this.task = task;
        this.albumId = albumId;
    }

    @Override
    public void run() {
        for (int i = 0; i < task.fragment.selectedMedia.size(); i++) {
            SecretMedia item = task.fragment.selectedMedia.get(i);
            // Null entries in the selection are skipped; other result codes are not logged and do
            // not stop the loop.
            if (item != null) {
                int ret = item.moveToAlbum(this.albumId);
                if (ret == 0) {
                    Logger.debug(AlbumMoveFragment.TAG, "RET_SUCCESS");
                } else if (ret == -3) {
                    Logger.debug(AlbumMoveFragment.TAG, "RET_ERROR");
                }
            }
        }
        task.fragment.resetSelection();
        EventBus.getDefault().post(new IntWrapper(3));
        EventBus.getDefault().post(new KeepsafeStub());
    }
}
