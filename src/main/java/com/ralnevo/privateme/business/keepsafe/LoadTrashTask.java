/*
 * Loads the media held in the album named "__album_trash__" and posts the list to the UI thread,
 * where SetTrashPreviewRunnable turns it into the activity's preview grid.
 */
package com.ralnevo.privateme.business.keepsafe;

import com.ralnevo.privateme.business.keepsafe.model.SecretMedia;

import java.util.List;

final class LoadTrashTask implements Runnable {

    final AdvanceUpgradeActivity activity;

    LoadTrashTask(AdvanceUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<SecretMedia> list = SecretMediaManager.getInstance().getSecretMediaInAlbum("__album_trash__");
        activity.runOnUiThread(new SetTrashPreviewRunnable(this, list));
    }
}
