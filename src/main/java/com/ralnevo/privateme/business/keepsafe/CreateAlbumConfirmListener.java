/*
 * When the dialog button is pressed, starts a CreateAlbumTask in the background; that task reads
 * the text in the held EditText as the album name.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ralnevo.privateme.business.TaskRunner;

final class CreateAlbumConfirmListener implements DialogInterface.OnClickListener {

    final AlbumMoveFragment fragment;
    final EditText editText;

    CreateAlbumConfirmListener(AlbumMoveFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TaskRunner.runInBackground(new CreateAlbumTask(this));
    }
}
