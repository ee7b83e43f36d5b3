/*
 * Forwards a tap on the close icon to the fragment's OnAdCloseListener. With no listener set, the
 * tap does nothing.
 */
package com.ralnevo.privateme.browser.details;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    CloseClickListener(BrowseAdFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.closeListener != null) {
            fragment.closeListener.onClose();
        }
    }

    final BrowseAdFragment fragment;
}
