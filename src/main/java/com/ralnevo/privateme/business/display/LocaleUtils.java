package com.ralnevo.privateme.business.display;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Locale values sent to the backend, and a text check used next to them.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * The country of the default locale, e.g. "US".
     */
    public static String getCountry() {
        // Returns "" when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * The language of the default locale, e.g. "en".
     */
    public static String getLanguage() {
        // Returns the lower-case language code held by the Locale, not a full tag such as "en-US".
        return Locale.getDefault().getLanguage();
    }
}
