/*
 * A dialog button listener that takes no action when clicked; the fragment it holds is not
 * touched.
 */
package com.ralnevo.privateme.business.keepsafe;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final AlbumMoveFragment fragment;

    EmptyDialogClickListener(AlbumMoveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
