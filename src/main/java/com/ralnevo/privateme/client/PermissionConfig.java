package com.ralnevo.privateme.client;

/**
 * Permissions the home screen asks for when it opens: the apps of the private space read and
 * write the shared storage through the host.
 */
public final class PermissionConfig {

    /**
     * One shared array: an entry changed here changes what every caller requests.
     */
    public static final String[] requiredPermission = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private PermissionConfig() {
    }
}
