/*
 * Static helpers that read and write plain and encrypted values in one private SharedPreferences
 * file named simple_pref. The plain save, load and remove methods do nothing, or return null, 0 or
 * false, when the context is null. Writes go through apply, which updates memory at once and
 * persists in the background. Encrypted strings are produced by encryptValue and stored with
 * saveString, and loadEncryptedString reverses this through decryptValue. Both wrap
 * InnerTools.encryptionData and differ only in its final boolean argument.
 */
package com.zeus.sdk.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

public class SharedPrefsHelper {

    private static final String KV_SPF = "simple_pref";

    private static final String TAG = SharedPrefsHelper.class.getName();

    /**
     * A missing key reads as an empty string and a null context as null; both return null without
     * attempting decryption.
     */
    public static String loadEncryptedString(Context context, String key) {
        String enStr = loadString(context, key);
        if (!TextUtils.isEmpty(enStr)) {
            return decryptValue(enStr);
        }
        return null;
    }

    /**
     * Empty or null input returns null, as does any exception from InnerTools.encryptionData,
     * which is logged; callers treat null as failure.
     */
    public static String encryptValue(String value) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = InnerTools.encryptionData(value, 2, false);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Encrypt error:", e);
        }
        return result;
    }

    public static void saveInt(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KV_SPF, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KV_SPF, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * An empty value deletes the key and reports true. A non-empty value that fails to encrypt
     * writes nothing and reports false. A null context is skipped silently by remove and
     * saveString, so true means the input was handled, not that it was stored.
     */
    public static boolean saveEncryptedString(Context context, String key, String value) {
        boolean result = false;
        if (TextUtils.isEmpty(value)) {
            remove(context, key);
            result = true;
        } else {
            String enStr = encryptValue(value);
            if (enStr != null) {
                saveString(context, key, enStr);
                result = true;
            }
        }
        return result;
    }

    public static String loadString(Context context, String key) {
        String result = null;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KV_SPF, context.MODE_PRIVATE);
            // The default of an empty string means a missing key and a stored empty string read
            // alike; only a null context yields null.
            result = pref.getString(key, "");
        }
        return result;
    }

    /**
     * Mirror of encryptValue with the last argument true; an empty input or a failed decryption
     * returns null, which loadEncryptedString passes straight to its caller.
     */
    public static String decryptValue(String value) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = InnerTools.encryptionData(value, 2, true);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Encrypt error:", e);
        }
        return result;
    }

    public static void saveString(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KV_SPF, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    public static int loadInt(Context context, String key) {
        int result = 0;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KV_SPF, context.MODE_PRIVATE);
            // A missing key reads as 0, indistinguishable from a stored 0.
            result = pref.getInt(key, 0);
        }
        return result;
    }

    public static boolean loadBoolean(Context context, String key) {
        boolean result = false;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KV_SPF, context.MODE_PRIVATE);
            // A missing key reads as false, indistinguishable from a stored false.
            result = pref.getBoolean(key, false);
        }
        return result;
    }

    /**
     * Removing an absent key is harmless; saveEncryptedString relies on this to clear values when
     * given an empty string.
     */
    public static void remove(Context context, String key) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(KV_SPF, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
