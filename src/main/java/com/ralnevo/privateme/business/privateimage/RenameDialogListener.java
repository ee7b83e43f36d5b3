package com.ralnevo.privateme.business.privateimage;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.keepsafe.model.SecretAlbum;

/**
 * Confirm of the rename dialog: moves the album's files to the new name off the UI thread, then
 * reloads the list; a refused rename reports code 1000.
 */
final class RenameDialogListener implements DialogInterface.OnClickListener {
    final PrivateImageActivity activity;
    final EditText editText;
    final SecretAlbum album;

    RenameDialogListener(PrivateImageActivity activity, EditText editText, SecretAlbum album) {
        this.activity = activity;
        this.editText = editText;
        this.album = album;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String name = editText.getText().toString().trim();
        // An empty name, or the current one, closes the dialog without any move.
        if (TextUtils.isEmpty(name) || name.equals(album.albumName)) {
            return;
        }
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // moveToAlbum returns 0 on success; any other result is reported as code 1000.
                // Both branches are called from the background task.
                if (album.moveToAlbum(name) == 0) {
                    activity.refreshAlbums();
                } else {
                    PrivateImageActivity.showAlbumError(activity, 1000);
                }
            }
        });
    }
}
