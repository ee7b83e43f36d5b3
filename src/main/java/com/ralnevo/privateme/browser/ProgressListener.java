/*
 * Callback that receives one integer progress value per change.
 */
package com.ralnevo.privateme.browser;

public interface ProgressListener {
    void onProgressChanged(int progress);
}
