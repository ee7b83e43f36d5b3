/*
 * Dialog button listener that calls PictureViewPagerActivity.restoreCurrentPicture on the held
 * activity; it ignores the dialog and the button index, so any button it is attached to triggers
 * the restore.
 */
package com.ralnevo.privateme.business.privateimage;

import android.content.DialogInterface;

final class PictureDeleteListener implements DialogInterface.OnClickListener {
    final PictureViewPagerActivity activity;

    PictureDeleteListener(PictureViewPagerActivity pictureviewpageractivity) {
        activity = pictureviewpageractivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        PictureViewPagerActivity.restoreCurrentPicture(activity);
    }
}
