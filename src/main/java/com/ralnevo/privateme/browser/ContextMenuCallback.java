package com.ralnevo.privateme.browser;

/**
 * Told which address the user chose from the page's long-press menu.
 */
public interface ContextMenuCallback {
    /**
     * Called only after the user picks open in the long-press menu.
     */
    void onUrlSelected(String url);
}
