package com.ralnevo.privateme.business.home;

import com.ralnevo.privateme.business.AppModel;

/**
 * Told by the app-picking adapters when the user taps an app in the list.
 */
public interface AppModelCallback {
    /**
     * Receives the model of the row that was tapped.
     */
    void onAppSelected(AppModel appModel);
}
