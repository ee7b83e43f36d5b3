/*
 * Callbacks for native ad loads: a click, and the load result with its data and view.
 */
package com.ralnevo.privateme.ad;

import android.view.View;

public interface NativeAdListener {

    public void onAdClicked();

    public void onAdResult(boolean success, AdData data, View view);
    
}
