/*
 * Persists the logged-in user, the last login request and a paid flag in the private "user_pref"
 * SharedPreferences. It also keeps static in-memory copies so repeated reads skip disk access and
 * JSON parsing. saveUser writes the token and the serialized user and resets the derived caches.
 * getUid, getDisplayName and getVipLevel then rebuild those caches lazily from cachedUser, loading
 * it from preferences only when it is null. The paid flag is only ever written as true, in memory
 * and on disk, by markPaid.
 */
package com.zeus.sdk.account.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.LogUtils;

public class UserStore {
    private static final String TAG = UserStore.class.getName();

    /**
     * Source for the three derived getters below. saveUser replaces it, and it is loaded on demand
     * from preferences while null.
     */
    private static LoginResult cachedUser;
    /**
     * Zero means not yet resolved: getUid and getVipLevel recompute while their value is zero or
     * below.
     */
    private static Long cachedUid = 0L;
    private static Long cachedVipLevel = 0L;
    /**
     * Null or empty makes getDisplayName recompute.
     */
    private static String cachedDisplayName = null;
    /**
     * Once true, the flag is not read from disk again.
     */
    private static boolean hasPaid = false;

    /**
     * load logged user from shared preference
     */
    public static LoginResult loadUser(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("user_pref",
                Context.MODE_PRIVATE);
        // A missing entry defaults to an empty string, which the check below turns into a null
        // return.
        String content = preferences.getString("user_default", "");
        LogUtils.d(TAG, "saved user read.");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        LogUtils.d(TAG, "saved user read.");
        LoginResult user = null;
        if (content != null) {
            // The stored string was written by LoginResult.serialize in saveUser and is parsed
            // back with fastjson here.
            user = LoginResult.fromJson(JSON.parseObject(content));
        }
        return user;
    }

    /**
     * save login data
     */
    public static void saveLoginData(Context context, LoginData data) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("user_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only a non-empty serialization overwrites the saved entry; otherwise the earlier login
        // data is kept.
        String content = data.serialize();
        try {
            if (TextUtils.isEmpty(content)) {
                content = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Encrypter error!");
            content = null;
        }
        if (content != null) {
            editor.putString("login_data_default", content);
        }
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // at once, so a loadLoginData call right after this sees the new value.
        editor.apply();
    }

    /**
     * save user data
     */
    public static void saveUser(Context context, LoginResult user) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("user_pref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String token = user.token;
        // An empty token leaves any previously stored token untouched.
        if (!TextUtils.isEmpty(token)) {
            editor.putString("token", token);
        }
        String content = user.serialize();
        cachedUser = user;
        // Derived caches are reset so the next getter call recomputes them from the new user
        // instead of returning the previous account's values.
        cachedUid = 0L;
        cachedVipLevel = 0L;
        cachedDisplayName = null;
        try {
            if (TextUtils.isEmpty(content)) {
                content = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Encrypter error!");
            content = null;
        }
        if (content != null) {
            editor.putString("user_default", content);
        }
        editor.apply();
    }

    public static LoginData loadLoginData(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("user_pref",
                Context.MODE_PRIVATE);
        // Reads the entry written by saveLoginData. When it is absent, null is returned and
        // autoLogin builds fresh data instead.
        String content = preferences.getString("login_data_default", "");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        LogUtils.d(TAG, "saved user read.");
        return LoginData.fromJson(JSON.parseObject(content));
    }

    public static String getToken(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("user_pref",
                    Context.MODE_PRIVATE);
            // Returns an empty string, never null, when no token is stored.
            return preferences.getString("token", "");
        }
        return "";
    }

    public static Long getUid(Context context) {
        // Example: on the first call cachedUid is 0, so the user is loaded from disk if needed and
        // its userId is taken. If no user is saved, the value stays 0 and the next call tries
        // again.
        if (cachedUid <= 0) {
            if (cachedUser == null) {
                cachedUser = loadUser(context);
            }
            if (cachedUser != null) {
                cachedUid = cachedUser.userId;
            }
        }
        return cachedUid;
    }

    public static String getDisplayName(Context context) {
        // Prefers the nickname and falls back to the username. If both are empty, the cache stays
        // empty and is recomputed on every call.
        if (TextUtils.isEmpty(cachedDisplayName)) {
            if (cachedUser == null) {
                cachedUser = loadUser(context);
            }
            if (cachedUser != null) {
                if (TextUtils.isEmpty(cachedUser.nickname)) {
                    cachedDisplayName = cachedUser.username;
                } else {
                    cachedDisplayName = cachedUser.nickname;
                }
            }
        }
        return cachedDisplayName;
    }

    public static Long getVipLevel(Context context) {
        if (cachedVipLevel <= 0) {
            if (cachedUser == null) {
                cachedUser = loadUser(context);
            }
            // Without vipInfo the level stays 0, and the lookup is repeated on the next call.
            if (cachedUser != null && cachedUser.vipInfo != null) {
                cachedVipLevel = cachedUser.vipInfo.vipLevel;
            }
        }
        return cachedVipLevel;
    }

    public static boolean hasPaid(Context context) {
        // Disk is read only while the cached flag is false. With a null context, the cached value
        // is returned as it is.
        if (!hasPaid && context != null) {
            SharedPreferences preferences = context.getSharedPreferences("user_pref",
                    Context.MODE_PRIVATE);
            hasPaid = preferences.getBoolean("has_paid", false);
        }
        return hasPaid;
    }

    public static void markPaid(Context context) {
        // SdkConfig is notified on every call, even for a user already marked paid; the preference
        // write below happens at most once per process.
        SdkConfig.onUserPaid();
        if (!hasPaid && context != null) {
            SharedPreferences preferences = context.getSharedPreferences("user_pref",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("has_paid", true);
            editor.apply();
            hasPaid = true;
        }
    }
}
