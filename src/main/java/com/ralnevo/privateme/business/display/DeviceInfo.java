package com.ralnevo.privateme.business.display;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Facts about the device: screen size and country.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The full screen size in pixels, including system bars, as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null) {
            // Real metrics include the system bars. The resource metrics in the fallback describe
            // the app's display area, which can be smaller.
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The upper-case country code of the SIM card, or of the default locale when there is no SIM
     * country.
     */
    public static String getCountry(Context context) {
        String country = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            country = telephonyManager.getSimCountryIso();
        }
        // The SIM country is null or empty without a SIM. The locale country can itself be "", so
        // the result may be empty but is never null.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.ENGLISH keeps the case mapping the same whatever the user's language.
        return country.toUpperCase(Locale.ENGLISH);
    }
}
