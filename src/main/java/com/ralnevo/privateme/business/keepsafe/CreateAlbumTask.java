/*
 * Runs off the UI thread: looks up or creates an album named by the entered text. On result code 0
 * it reloads the fragment's album list; any other code goes to the fragment's error display.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.helper.utils.Logger;

final class CreateAlbumTask implements Runnable {

    final CreateAlbumConfirmListener task;

    CreateAlbumTask(CreateAlbumConfirmListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        SecretMediaManager.AlbumResult ret = SecretMediaManager.getInstance().getOrCreateAlbum(task.editText.getText().toString());
        if (ret.code == 0) {
            Logger.debug(AlbumMoveFragment.TAG, "创建成功");
            task.fragment.reloadAlbums();
            return;
        }
        task.fragment.showCreateError(ret.code);
    }
}
