/*
 * Deletes a plain file off the UI thread: it removes the file if it exists, logs whether the
 * delete succeeded, and then tells the activity that the page at the stored position is gone,
 * whatever the outcome.
 */
package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.business.provider.IntruderTable;
import com.ralnevo.privateme.helper.utils.Logger;

import java.io.File;

final class DeleteFileTask implements Runnable {
    final DeleteFileListener parent;

    DeleteFileTask(DeleteFileListener deleteFileListener) {
        this.parent = deleteFileListener;
    }

    @Override
    public final void run() {
        File file = new File(this.parent.path);
        if (file.exists()) {
            boolean delete = file.delete();
            Logger.debug("PictureDelegate", "%s is deleted: %s", file.getAbsolutePath(), Boolean.valueOf(delete));
        }
        // Files ending in .intrjpg also have a row in the intruder table, matched by photo_path;
        // that row is removed even when the file was already missing.
        if (this.parent.path.endsWith(".intrjpg")) {
            PrivateApp.getContext().getContentResolver().delete(IntruderTable.URI, "photo_path = ?", new String[]{this.parent.path});
        }
        this.parent.owner.activity.onPictureDeleted(this.parent.position);
    }
}
