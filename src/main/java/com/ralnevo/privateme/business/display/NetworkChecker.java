/*
 * Tells callers whether any network is usable by asking the system ConnectivityManager whether its
 * active network is connected.
 */
package com.ralnevo.privateme.business.display;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public final class NetworkChecker {

    private NetworkChecker() {
    }

    /**
     * True when some network (Wi-Fi, mobile, ...) is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service there is nothing to ask, so the answer is false.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which also counts as not connected.
        return info != null && info.isConnected();
    }
}
