/*
 * Handles the confirm button of the new-album dialog. An empty or whitespace-only name is reported
 * at once. Otherwise the album is looked up or created on a background thread. A result code of 0
 * reloads the album list; any other code is shown as an error.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.keepsafe.SecretMediaManager;

/**
 * Confirm of the new album dialog: creates the album off the UI thread, then reloads the list or
 * reports the failure.
 */
final class CreateAlbumListener implements DialogInterface.OnClickListener {
    final PrivateImageActivity activity;
    final EditText editText;

    CreateAlbumListener(PrivateImageActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Trimming first means a name of only spaces counts as empty.
        final String name = editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            // -3 reports an empty name through the same showAlbumError path used for the manager's
            // result codes.
            PrivateImageActivity.showAlbumError(activity, -3);
            return;
        }
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread. Code 0 means success, and any other code goes to
                // showAlbumError; both follow-up calls are made from this thread.
                SecretMediaManager.AlbumResult result = SecretMediaManager.getInstance().getOrCreateAlbum(name);
                if (result.code == 0) {
                    activity.refreshAlbums();
                } else {
                    PrivateImageActivity.showAlbumError(activity, result.code);
                }
            }
        });
    }
}
