package com.ralnevo.privateme.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralnevo.privateme.helper.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks, requests (with an optional rationale dialog first), hands the
 * denied ones to a {@link PermissionCallback} and offers the app's settings page for permissions
 * that can no longer be asked for.
 */
public final class HideAwayChecker {

    private static final String TAG = "HideAwayChecker";

    /** Told which permissions the user refused after a request. */
    public interface PermissionCallback {
        void onPermissionsDenied(List<String> permissionList);
    }

    private HideAwayChecker() {
    }

    /** True when every given permission is granted (always true before Android 6). */
    public static boolean hasPermission(Context context, String... permissions) {
        // A null or empty array counts as all granted.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions not yet granted. With a non-empty rationale and a permission the
     * user refused before, the rationale is shown first and the request follows its OK button.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          String... permissions) {
        // Only missing permissions are requested. Nothing is shown when all are granted.
        final String[] missing = getMissing(activity, permissions);
        if (missing.length == 0) {
            return;
        }
        boolean showRationale = false;
        for (String permission : missing) {
            // This is true for a permission refused before without "don't ask again". One such
            // permission is enough to show the rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true;
                break;
            }
        }
        if (showRationale && !TextUtils.isEmpty(rationale)) {
            // The dialog cannot be dismissed by touching outside it. Cancel requests nothing, so
            // no result arrives.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The array was computed before the dialog, so a permission granted
                            // meanwhile is still requested.
                            ActivityCompat.requestPermissions(activity, missing, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            // With no rationale text, the request goes out directly even when a rationale is due.
            ActivityCompat.requestPermissions(activity, missing, requestCode);
        }
    }

    /**
     * Hands the refused permissions of a request result to the callback; nothing is called when
     * all were granted.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        // The loop stops at the shorter array. Empty arrays give no callback.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The request code is only logged; callers must match it themselves.
        Logger.debug(TAG, "onRequestPermissionsResult, code: " + requestCode + ", denied: " + denied);
        if (!denied.isEmpty() && callback != null) {
            callback.onPermissionsDenied(denied);
        }
    }

    /**
     * When one of the refused permissions can no longer be asked for ("don't ask again"), shows the
     * rationale with a button that opens the app's settings page. Returns whether it was shown.
     */
    public static boolean showSettingsDialog(final Activity activity, String rationale, int positiveButton,
                                             int negativeButton, DialogInterface.OnClickListener negativeListener,
                                             List<String> deniedPermissions) {
        boolean permanentlyDenied = false;
        for (String permission : deniedPermissions) {
            // For a refused permission, false means the system will not ask again; one such
            // permission is enough.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                permanentlyDenied = true;
                break;
            }
        }
        // A finishing activity gets no dialog, and the method returns false.
        if (!permanentlyDenied || activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI opens this app's own details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // When no activity handles the intent, the failure is only logged and the
                        // dialog closes.
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Logger.error(TAG, "no settings screen: " + e);
                        }
                    }
                })
                .setNegativeButton(negativeButton, negativeListener)
                .show();
        return true;
    }

    /**
     * Keeps the given order. A null array gives an empty array.
     */
    private static String[] getMissing(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }
}
