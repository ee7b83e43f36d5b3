package com.ralnevo.privateme.os;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app on shared storage, beside the intruder photos (ralnevo/privateme/...).
 */
public final class StorageHelper {

    private static final String APP_DIR = "ralnevo/privateme";

    private StorageHelper() {
    }

    /**
     * Where a cloned app's apk is copied before it is handed to the system installer; readable by
     * the installer, not created here.
     */
    public static File getApkDir() {
        // Example: <external storage>/ralnevo/privateme/apk. Callers must create the folder before
        // writing to it.
        return new File(Environment.getExternalStorageDirectory(), APP_DIR + "/apk");
    }
}
