package com.ralnevo.privateme.business.pstep;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.ralnevo.privateme.business.TaskRunner;
import com.ralnevo.privateme.business.display.DeviceBrands;

import java.lang.reflect.Method;

/**
 * The floating-window (overlay) permission. The floating step and the loading window over a
 * launched or new hidden app both draw over other apps, so making a hidden app waits until it is
 * granted; the flags remember a grant once seen, for the rest of the process.
 */
public final class PStepStatus {

    /** The overlay permission was seen granted (set by isPassed). */
    public static boolean passed;

    /** The overlay permission was seen granted (set by isCompleted). */
    public static boolean stepDone;

    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden before Android M. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private PStepStatus() {
    }

    /**
     * From Android M on the system setting decides. Before it the permission is an app op that
     * some makers' systems turn off; when the op cannot be read it counts as granted, as the
     * stock system grants it at install.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(appOps, OP_SYSTEM_ALERT_WINDOW, Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * MIUI's permission editor for this app.
     */
    public static Intent getAppPermissionIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Huawei's floating-window manager.
     */
    public static Intent getFloatPermissionIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isPassed(Context context) {
        passed = canDrawOverlays(context);
        if (passed) {
            stepDone = true;
        }
        return passed;
    }

    public static boolean isCompleted(Context context) {
        return isPassed(context);
    }

    /**
     * Sends the user to the screen that grants the permission (the system's from Android M on,
     * else the maker's, else the app's details) and shows the floating-window tip over it.
     */
    public static void start(Activity activity) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
        } else if (DeviceBrands.hasAppPermissionEditor()) {
            intent = getAppPermissionIntent(activity);
        } else if (DeviceBrands.hasFloatPermissionManager()) {
            intent = getFloatPermissionIntent();
        }
        boolean started = false;
        if (intent != null) {
            try {
                activity.startActivity(intent);
                started = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (!started) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
                started = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The tip waits 500 ms so it opens over the settings screen just launched.
        if (started) {
            TaskRunner.getMainHandler().postDelayed(new StartTipActivityTask(activity), 500L);
        }
    }

    public static void showPrompt(Activity activity) {
        start(activity);
    }
}
