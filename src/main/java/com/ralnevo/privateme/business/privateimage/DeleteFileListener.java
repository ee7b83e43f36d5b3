/*
 * Dialog handler for deleting a plain file: any tap it receives shows a deleting progress message,
 * then starts the file deletion on a background thread, which reads the path and page position
 * stored here.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;

final class DeleteFileListener implements DialogInterface.OnClickListener {
    final PictureOperator owner;
    final String path;
    final int position;

    DeleteFileListener(PictureOperator pictureOperator, String str, int i) {
        this.owner = pictureOperator;
        this.path = str;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.showProgress(PrivateApp.getContext().getString(R.string.deleting_progress), false);
        TaskRunner.runInBackground(new DeleteFileTask(this));
    }
}
