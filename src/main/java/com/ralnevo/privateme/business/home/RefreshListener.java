package com.ralnevo.privateme.business.home;

/**
 * Callback for asking a screen to open its own share window.
 */
public interface RefreshListener {
    void openShareWindow();
}
