package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import java.io.File;
import java.util.List;

/**
 * Deletes trashed media whose keeping time is over, together with their trash records, and then
 * the folders inside the trash album that this leaves empty.
 */
final class EmptyDirCleaner implements Runnable {
    final SecretMediaManager manager;
    final List<SecretMedia> mediaList;

    EmptyDirCleaner(SecretMediaManager manager, List<SecretMedia> mediaList) {
        this.manager = manager;
        this.mediaList = mediaList;
    }

    @Override
    public final void run() {
        for (SecretMedia media : mediaList) {
            // A nonzero result leaves the file, so its folders are left alone.
            if (media.deleteFile() != 0) {
                continue;
            }
            File dir = new File(media.path).getParentFile();
            // Walks up until the trash album's own folder, which stays.
            while (dir != null && !"__album_trash__".equals(dir.getName())
                    && dir.getPath().contains(".PrivateMe_Pro(donot_delete!)")) {
                // Example: after trash/a/b/x.jpg is deleted, b is removed if empty, then a, and
                // the loop stops at the trash folder.
                String[] children = dir.list();
                // list() returns null for a path that is not a readable folder. A folder with
                // children, or one that fails to delete, ends the walk.
                if (children == null || children.length > 0 || !dir.delete()) {
                    break;
                }
                dir = dir.getParentFile();
            }
        }
    }
}
