/*
 * Formats timestamps as text, either as a relative today or yesterday label where one applies or
 * as a yyyy-MM-dd date, and also as a full date-time string. Both patterns use the English locale
 * so digits and separators stay fixed.
 */
package com.ralnevo.privateme.browser.text;

import android.content.Context;

import com.ralnevo.privateme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {
    private static String logTag = "DateUtils";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * Compares calendar fields in the default time zone. Yesterday requires the same year and
     * month with day numbers one apart, such as the 14th when today is the 15th, so the last day
     * of the previous month gets the date form.
     */
    public static String formatRelativeDate(Context context, long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (year == currentYear && month == currentMonth && day == currentDay) {
            return context.getResources().getString(R.string.today_string);
        } else if (year == currentYear && month == currentMonth && currentDay - day == 1) {
            return context.getResources().getString(R.string.yesterday_string);
        } else {
            return dateFormat.format(new Date(timeInMillis));
        }
    }

    public static String formatDateTime(long timeInMillis) {
        return dateTimeFormat.format(new Date(timeInMillis));
    }
}
