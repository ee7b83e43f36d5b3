package com.ralnevo.privateme.helper.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Log helper with one method per level. The message is a format string for
 * {@link String#format}; it is only formatted when arguments are given, so a plain message may
 * hold a '%'.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object[] args) {
        if (msg == null) {
            // A null message logs just the arguments, or "null" when there are none.
            return String.valueOf(args == null ? null : Arrays.toString(args));
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            // A fixed locale keeps digits and separators the same on every device.
            return String.format(Locale.ENGLISH, msg, args);
        } catch (IllegalFormatException e) {
            // A message that does not match its arguments is still logged, with the raw values.
            return msg + " " + Arrays.toString(args);
        }
    }
}
