/*
 * Dialog handler for moving an item to the trash: a tap shows a moving progress message and runs
 * the move of the stored item into the trash album on a background thread. The page position
 * travels along so the activity can drop that page if the move succeeds.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.DialogInterface;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.TaskRunner;

final class TrashPictureConfirmListener implements DialogInterface.OnClickListener {
    final PictureOperator owner;
    final PictureItem item;
    final int position;

    TrashPictureConfirmListener(PictureOperator pictureOperator, PictureItem pictureItem, int i) {
        this.owner = pictureOperator;
        this.item = pictureItem;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.showProgress(PrivateApp.getContext().getString(R.string.moving_progress), false);
        TaskRunner.runInBackground(new DeleteAlbumTask(this));
    }
}
