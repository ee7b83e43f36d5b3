/*
 * Callback that receives the new URL string whenever it changes.
 */
package com.ralnevo.privateme.browser;

public interface UrlListener {
    void onUrlChanged(String url);
}
