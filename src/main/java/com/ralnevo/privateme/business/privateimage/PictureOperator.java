/*
 * Chooses which delete confirmation the picture pager shows for an item and attaches the handler
 * that does the work once the dialog is answered; an item whose media or media path is null gets
 * no dialog.
 */
package com.ralnevo.privateme.business.privateimage;

import com.ralnevo.privateme.PrivateApp;
import com.ralnevo.privateme.R;
import com.ralnevo.privateme.business.display.DialogUtils;

public final class PictureOperator {
    PictureViewPagerActivity activity;

    public PictureOperator(PictureViewPagerActivity activity) {
        this.activity = activity;
    }

    /**
     * i is the item's pager position, passed on so the handler can report which page went away.
     */
    public final void confirmDelete(PictureItem item, int i) {
        if (item.media != null && item.media.path != null) {
            String path = item.media.path;
            // Paths with these three endings get the album-delete dialog, whose handler moves the
            // media into the trash album; any other path gets the hide-delete dialog, whose
            // handler deletes the file itself.
            if (path.endsWith(".promi") || path.endsWith(".promv") || path.endsWith(".pmimg")) {
                DialogUtils.showDialog(this.activity, PrivateApp.getContext().getString(R.string.album_delete), PrivateApp.getContext().getString(R.string.main_delete_media_content), PrivateApp.getContext().getString(R.string.main_yes), PrivateApp.getContext().getString(R.string.main_no), new TrashPictureConfirmListener(this, item, i), null);
            } else {
                DialogUtils.showDialog(this.activity, PrivateApp.getContext().getString(R.string.del_hide_dlg_title), PrivateApp.getContext().getString(R.string.del_hide_dlg_content), PrivateApp.getContext().getString(R.string.cancel_hide_dlg_positive), PrivateApp.getContext().getString(R.string.cancel_hide_dlg_negative), new DeleteFileListener(this, path, i), null);
            }
        }
    }
}
