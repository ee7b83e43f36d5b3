package com.ralnevo.privateme.helper.compat;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Puts a binder into a bundle and reads it back, so it can travel through
 * ContentProvider.call().
 */
public final class BundleHelper {

    private BundleHelper() {
    }

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        // Bundle.putBinder and getBinder exist from API level 18.
        bundle.putBinder(key, binder);
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }
}
