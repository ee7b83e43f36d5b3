/*
 * Click handler in the menu fragment that passes the click to the fragment's back listener and
 * does nothing when none is set.
 */
package com.ralnevo.privateme.browser.component;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    final MenuFragment fragment;

    MenuClickListener(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.backListener != null) {
            this.fragment.backListener.onBackRequested();
        }
    }
}
