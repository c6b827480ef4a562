/*
 * Local-time helpers for the current hour in 24-hour form and today's date. The date uses
 * Locale.US, so stored day strings keep the same digits whatever the device language.
 */
package com.zeus.sdk.ad.tool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** 当天日期，如 2024-01-31 */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
