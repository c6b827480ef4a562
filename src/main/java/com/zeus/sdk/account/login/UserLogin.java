/*
 * Logs a user in against the server and keeps the session token in memory. autoLogin and
 * thirdLogin each check the network and the app key, then build or reload a LoginData and hand it
 * to doLogin. doLogin stamps the app signature, serializes and encodes the payload, and sends it
 * through ApiClient.login. On success the token is cached in a static field, and both the returned
 * user and the login data are persisted through UserStore, so a later autoLogin replays the same
 * data. buildHeaders combines that token, restored from storage by getToken when needed, with the
 * agent strings set by setUserAgent.
 */
package com.zeus.sdk.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.account.LoginHelper;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.device2.AppUtils;
import com.zeus.sdk.device2.UuidUtils;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UserLogin {
    private static final String TAG = UserLogin.class.getName();

    /**
     * Session token from the last successful login. It is null or empty until a login succeeds or
     * getToken reloads it from storage.
     */
    private static String token;
    /**
     * Set only by setUserAgent and sent as header values by buildHeaders; both stay null until
     * setUserAgent is called.
     */
    private static String selfAgent;
    private static String customUserAgent;

    /**
     * 自动登录
     */
    public static void autoLogin(final Context context, final DataCallback<LoginResult> callback) {
        LogUtils.d(TAG, "User auto login");
        // The network check runs first, so without a connection the caller gets code 110 even when
        // no app key is configured.
        if (!InnerTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "User auto login,but network unavailable");
            callback.onFailed(110, "User auto login,but network unavailable");
            return;
        }

        final String appKey = SdkConfig.getAppKey();
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailed(103, "NO AppKey");
            return;
        }

        // When SdkConfig reports that no auto login is wanted, the caller gets code 36 and no
        // request is sent.
        if (SdkConfig.needAutoLogin(context)) {
            // Reuses the login data saved after the last successful login. A fresh install or
            // cleared preferences yields null, and an AUTO login carrying only the device UUID is
            // sent instead.
            LoginData data = UserStore.loadLoginData(context);
            if (data == null) {
                data = buildAutoLoginData(context);
            }
            LogUtils.d(TAG, "login type:" + data.typeName);
            doLogin(context, data, callback);
        } else {
            LogUtils.d(TAG, "online game, no need auto login");
            callback.onFailed(36, "No need auto login");
        }
    }

    private static void doLogin(final Context context, final LoginData data, final DataCallback<LoginResult> callback) {
        // The signature is filled on every attempt, including replayed saved data, so the stored
        // value is overwritten with the running app's signature.
        data.signature = AppUtils.getSignatureMd5(context);
        String param = data.serialize();
        // An empty serialization ends the attempt with code 5 before any network call is made.
        if (TextUtils.isEmpty(param)) {
            if (null != callback) {
                callback.onFailed(5, "login data error.");
            }
            return;
        }
        LogUtils.d(TAG, "login data prepared.");
        // The encoded form of the serialized payload, not the raw string, is what ApiClient.login
        // receives.
        String checkSum = InnerTools.encryptionData(param, 0, false);
        LogUtils.d(TAG, "checksum created.");
        ApiClient.login(checkSum, new DataCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The in-memory token is set before anything is persisted, so getToken and
                // buildHeaders see it as soon as this callback runs.
                token = result.token;
                UserStore.saveUser(context, result);
                // Login data is saved only on success, so autoLogin always replays the last data
                // the server accepted.
                UserStore.saveLoginData(context, data);
                if (null != callback) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // The failure code and message pass through unchanged, and nothing is stored, so
                // any previously saved token and login data stay in place.
                if (null != callback) {
                    callback.onFailed(code, message);
                }
            }
        });
    }

    public static void thirdLogin(Context context,
                                  String channel,
                                  String thirdId,
                                  String thirdName,
                                  String thirdKey, final DataCallback<LoginResult> callback) {
        LogUtils.d(TAG, "User third login");
        if (!InnerTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "User third login,but network unavailable");
            callback.onFailed(110, "User third login,but network unavailable");
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.getAppKey())) {
            if (null != callback) {
                callback.onFailed(103, "NO APP KEY");
            }
            return;
        }
        // Either an id or a key is enough; only when both are empty is the call rejected with code
        // 105.
        if (TextUtils.isEmpty(thirdId) && TextUtils.isEmpty(thirdKey)) {
            if (null != callback) {
                callback.onFailed(105, "NO THIRD ID");
            }
            return;
        }
        // The check above already passed, so the builder's own empty check cannot return null
        // here.
        final LoginData loginData = buildThirdLoginData(context,
                new ThirdLoginInfo(channel, thirdId, thirdName),
                thirdKey);
        doLogin(context, loginData, callback);
    }

    private static LoginData buildThirdLoginData(Context context, ThirdLoginInfo info, String thirdKey) {
        // Returns null when info is missing or when both the third id and the key are empty.
        if (null == info || (TextUtils.isEmpty(info.thirdId) && TextUtils.isEmpty(thirdKey))) {
            LogUtils.e(TAG, "Third key is empty!");
            return null;
        }
        LoginData data = new LoginData(LoginData.LoginType.THIRD);
        data.deviceUuid = UuidUtils.getDeviceUuid(context);
        data.accountId = "";
        data.thirdLoginInfo = info;
        data.thirdKey = thirdKey;
        return data;
    }

    /**
     * Smallest login payload: AUTO type, the device UUID and an empty account id.
     */
    private static LoginData buildAutoLoginData(Context context) {
        LoginData data = new LoginData(LoginData.LoginType.AUTO);
        data.deviceUuid = UuidUtils.getDeviceUuid(context);
        data.accountId = "";
        return data;
    }

    /**
     * 设置UserAgent
     */
    public static void setUserAgent(String selfAgent, String customUserAgent) {
        UserLogin.selfAgent = selfAgent;
        UserLogin.customUserAgent = customUserAgent;
    }

    /**
     * build request header
     */
    public static Map<String, String> buildHeaders() {
        // Returns null rather than an empty map when nobody is logged in, so callers must check
        // for null.
        Map<String, String> header = null;
        if (LoginHelper.isLoggedIn()) {
            header = new HashMap<>();
            header.put("Self-Agent", selfAgent);
            header.put("Custom-UA", customUserAgent);
            header.put("token", getToken(AresSDK.getInstance().getApplicationContext()));
        }
        return header;
    }

    public static String getToken(Context context) {
        // Lazily reloads the token from UserStore. UserStore returns "" when nothing is stored, so
        // the field stays empty and storage is read again on the next call.
        if (TextUtils.isEmpty(token)) {
            token = UserStore.getToken(context);
        }
        return token;
    }
}
