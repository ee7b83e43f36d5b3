package com.ralnevo.privateme.business.home;

/**
 * Callback for asking a screen to reload its data.
 */
public interface RefreshListener {
    void refresh();
}
