/*
 * Runnable form of the menu's back request: when run, it calls the fragment's back listener if one
 * is set.
 */
package com.ralnevo.privateme.browser.component;

final class MenuDismissTask implements Runnable {
    final MenuFragment fragment;

    MenuDismissTask(MenuFragment menuFragment) {
        this.fragment = menuFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.backListener != null) {
            this.fragment.backListener.onBackRequested();
        }
    }
}
