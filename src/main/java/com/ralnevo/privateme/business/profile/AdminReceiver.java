package com.ralnevo.privateme.business.profile;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator. While it is active the app cannot be uninstalled until the
 * user turns it off again; PreventUninstallActivity asks the user to activate it and AppUtils
 * checks or removes it. It uses no policies.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
