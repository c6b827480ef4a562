/*
 * Thin wrapper over one private SharedPreferences file, ares_ad_prefs, for strings, ints and
 * longs. Missing keys read as an empty string, 0 or 0L. Writes use apply(), which updates the
 * in-memory values at once and writes to disk asynchronously without reporting failure.
 */
package com.zeus.sdk.ad.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告模块的本地存储
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "ares_ad_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
