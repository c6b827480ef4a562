/*
 * Static access to the SDK's key-value settings and to the pending payment parameters. The
 * properties asset is read once, on the first lookup, and cached; each named getter then reads one
 * fixed key and parses it as needed. Integer getters throw NumberFormatException on a missing or
 * non-numeric value, while boolean getters treat anything other than "true" (in any case) as
 * false. payParams is a separate slot, filled by setPayParams and cleared by onUserPaid.
 */
package com.zeus.sdk.support;

import android.content.Context;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.tools.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;

/**
 * SDK配置，首次使用时从 assets/ares_developer_config.properties 读取
 */
public class SdkConfig {
    private static final String TAG = SdkConfig.class.getName();

    /**
     * Cached for the rest of the process once built, even if loading failed, so a missing asset
     * yields an empty config instead of a retry.
     */
    private static SDKParams sdkParams;
    private static PayParams payParams;

    /**
     * This form needs AresSDK to already hold an application context. The flag methods pass their
     * own Context, so they can run before that.
     */
    public static SDKParams getSdkParams() {
        return getSdkParams(AresSDK.getInstance().getApplicationContext());
    }

    private static SDKParams getSdkParams(Context context) {
        if (sdkParams == null) {
            Properties props = new Properties();
            try {
                // If the asset is missing, readConfigFile returns null and the StringReader
                // constructor throws NullPointerException; the catch absorbs this and leaves props
                // empty.
                props.load(new StringReader(readConfigFile(context, "ares_developer_config.properties")));
            } catch (Exception e) {
                LogUtils.e(TAG, "load sdk config failed.", e);
            }
            sdkParams = new SDKParams(props);
        }
        return sdkParams;
    }

    private static String get(String key) {
        return getSdkParams().getString(key);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case; null, "1" or "yes" give false.
     */
    private static boolean flag(Context context, String key) {
        return Boolean.parseBoolean(getSdkParams(context).getString(key));
    }

    public static int getAppId() {
        // Example: ARES_APPID=1001 gives 1001, while an absent key passes null to parseInt, which
        // throws.
        return Integer.parseInt(get("ARES_APPID"));
    }

    public static String getAppKey() {
        return get("ARES_APPKEY");
    }

    public static String getChannel() {
        return get("ARES_CHANNEL");
    }

    public static int getChannelId() {
        return Integer.parseInt(get("ARES_CHANNEL_ID"));
    }

    public static String getGameId() {
        return get("ARES_GAME_ID");
    }

    public static String getSdkId() {
        return get("ARES_SDK_ID");
    }

    public static int getClientType() {
        return Integer.parseInt(get("ARES_CLIENT_TYPE"));
    }

    public static String getApiHost() {
        return get("ARES_API_HOST");
    }

    public static String getDebugUserName() {
        return get("ARES_DEBUG_USER_NAME");
    }

    public static boolean isAutoLoginEnabled(Context context) {
        return flag(context, "ARES_AUTO_LOGIN");
    }

    /**
     * 单机游戏需要自动登录
     */
    public static boolean needAutoLogin(Context context) {
        return flag(context, "ARES_OFFLINE_GAME");
    }

    public static boolean isOrderToServerEnabled() {
        return Boolean.parseBoolean(get("ARES_ORDER_TO_SERVER"));
    }

    public static boolean isUnpackedMode() {
        return Boolean.parseBoolean(get("ARES_UNPACKED_MODE"));
    }

    public static boolean isIncentiveAdEnabled() {
        return Boolean.parseBoolean(get("ARES_INCENTIVE_AD"));
    }

    public static boolean isMarketSearchOnly() {
        return Boolean.parseBoolean(get("ARES_MARKET_SEARCH_ONLY"));
    }

    public static boolean isDebug() {
        return Boolean.parseBoolean(get("ARES_DEBUG"));
    }

    public static void setPayParams(PayParams params) {
        payParams = params;
    }

    /**
     * 用户完成支付，清除本次支付参数
     */
    public static void onUserPaid() {
        // Logs the product id before clearing; when payParams is already null, it logs "null".
        LogUtils.d(TAG, "user paid:" + (payParams == null ? null : payParams.getProductId()));
        payParams = null;
    }

    /**
     * 读取assets下的文件，不存在时返回null
     */
    public static String readConfigFile(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and the loop stops on any count of zero or less.
            // Example: a 10,000-byte asset is copied as 4096, 4096 and 1808 bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding as UTF-8 and then loading through a StringReader keeps non-ASCII values
            // intact, whereas Properties.load on a raw InputStream assumes ISO-8859-1.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e(TAG, "read asset failed:" + assetName, e);
            return null;
        }
    }
}
