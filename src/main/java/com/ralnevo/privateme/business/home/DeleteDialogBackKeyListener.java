/*
 * Key listener for the delete dialog that resets the captured row's drag state when the back key
 * is pressed.
 */
package com.ralnevo.privateme.business.home;

import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;

final class DeleteDialogBackKeyListener implements DialogInterface.OnKeyListener {
    final HomeFragment fragment;
    final RecyclerView.ViewHolder holder;

    DeleteDialogBackKeyListener(HomeFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // There is no action check, so the reset runs for both the down event and the up event of
        // one back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.fragment.resetDragState(this.holder);
        }
        // Returning false leaves the key unconsumed, so the dialog still handles back in its usual
        // way.
        return false;
    }
}
