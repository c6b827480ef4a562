/*
 * Shared helpers for the SDK: array lookup, AES string encryption, main-thread toasts, blocking
 * progress dialogs, network checks, config flags, the payment callback JSON and a private
 * SharedPreferences store. Most helpers reach the Android context through AresSDK.getInstance(),
 * so the SDK must be set up before they are called. A cached network result lives in a static
 * field that reset() clears between requests.
 */
package com.zeus.sdk.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.device2.NetworkUtils;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.support.SdkConfig;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class InnerTools {
    private static final String TAG = InnerTools.class.getName();
    private static final String SP_NAME = "ares_sdk";

    /**
     * Cache for isNetworkAvailable(). It is null until the first check or after reset(), and only
     * a true result is reused.
     */
    private static Boolean networkAvailable;

    /**
     * Comparison uses equals(), so a null value matches a null element.
     */
    public static boolean contain(String[] array, String value) {
        return Arrays.asList(array).contains(value);
    }

    /**
     * AES/ECB/PKCS5Padding，密钥 "ZeusAresSdkKey_" + type，密文为Base64(NO_WRAP)
     */
    public static String encryptionData(String data, int type, boolean decrypt) {
        // The key is the prefix plus the decimal type. The prefix is 15 bytes, so a type from 0 to
        // 9 gives a 16-byte AES-128 key. A type of 10 or -1 gives 17 bytes, init throws, and the
        // method logs the error and returns null. Wrong ciphertext or bad Base64 on decrypt also
        // returns null.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] key = ("ZeusAresSdkKey_" + type).getBytes(StandardCharsets.UTF_8);
            cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            if (decrypt) {
                return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            }
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "encryption failed.", e);
            return null;
        }
    }

    /**
     * Posts to the main thread, so callers on any thread can show a short toast with the
     * application context.
     */
    public static void tip(final String msg) {
        AresSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AresSDK.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog is indeterminate and can't be cancelled by the user. Callers must keep the
     * returned dialog and pass it to hideProgressTip().
     */
    public static ProgressDialog showProgressTip(Context context, String msg) {
        return ProgressDialog.show(context, null, msg, true, false);
    }

    public static void hideProgressTip(ProgressDialog dialog) {
        dialog.dismiss();
    }

    public static boolean isNetworkAvailable() {
        // A false result is never cached, so every call re-queries until the network is up. After
        // that, true is returned until reset().
        if (networkAvailable == null || !networkAvailable) {
            networkAvailable = NetworkUtils.isNetworkAvailable(AresSDK.getInstance().getApplicationContext());
        }
        return networkAvailable;
    }

    /**
     * 每次请求前调用，清除请求之间的缓存
     */
    public static void reset() {
        networkAvailable = null;
    }

    public static boolean isOfflineGame() {
        return isOfflineGame(AresSDK.getInstance().getApplicationContext());
    }

    /**
     * 单机游戏（ARES_OFFLINE_GAME）需要自动登录
     */
    public static boolean isOfflineGame(Context context) {
        return SdkConfig.needAutoLogin(context);
    }

    /**
     * 未打渠道包（ARES_NEED_PACKAGE）
     */
    public static boolean isNeedPackage() {
        // Boolean.parseBoolean gives true only for "true" in any case. A missing or other value
        // gives false.
        return Boolean.parseBoolean(SdkConfig.getSdkParams().getString("ARES_NEED_PACKAGE"));
    }

    /**
     * 支付成功时回调给游戏的参数
     */
    public static String getCallbackParams(PayParams params) {
        // Produces one JSON object with the keys productId, orderID and price, taken from the pay
        // params.
        return new JSONObject().fluentPut("productId", params.getProductId()).fluentPut("orderID", params.getOrderID())
                .fluentPut("price", params.getPrice()).toJSONString();
    }

    private static SharedPreferences sp() {
        // One private preferences file backs all four get/save helpers below.
        return AresSDK.getInstance().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringFromSP(String key) {
        return sp().getString(key, null);
    }

    public static void saveStringToSP(String key, String value) {
        // apply() writes to disk in the background, but a get right after it already sees the new
        // value.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBooleanFromSP(String key) {
        return sp().getBoolean(key, false);
    }

    public static void saveBooleanToSP(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
