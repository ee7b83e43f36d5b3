// Stand-in for the analytics service (event reporting SDK): records nothing remote; each event is
// only written to the debug log.
package com.ralnevo.privateme.sdk;

import android.content.Context;
import android.util.Log;

public final class Analytics {

    private static final String TAG = "Analytics";

    /** The app's id at the analytics service; the stand-in has none of its own. */
    public static final String appId = "YOUR_APP_ID";

    private Analytics() {
    }

    public static void logEvent(Context context, String category, String action) {
        Log.d(TAG, category + "/" + action);
    }

    public static void logEvent(Context context, String category, String action, long value) {
        Log.d(TAG, category + "/" + action + "=" + value);
    }

    public static void logEventWithValue(Context context, String category, String action, long value) {
        logEvent(context, category, action, value);
    }

    public static void trackEvent(Context context, String category, String action) {
        logEvent(context, category, action);
    }

    public static void sendEvent(Context context, String category, String action) {
        logEvent(context, category, action);
    }

    public static void onEvent(Context context, String category, String action) {
        logEvent(context, category, action);
    }
}
