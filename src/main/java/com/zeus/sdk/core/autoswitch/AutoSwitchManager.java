/*
 * Holds process-wide switch state: it fetches the channel switch config from the server, caches
 * the raw JSON and the open flag in shared preferences, and answers queries from memory or else
 * from that cache. loadChannelAutoSwitch starts the fetch, and on success applyConfig persists the
 * data and replaces the in-memory config. isSwitchEnabled loads the cached config lazily when no
 * fetch has yet succeeded in this process. A persisted "open_all" flag, set by setOpenAll, makes
 * every query answer true.
 */
package com.zeus.sdk.core.autoswitch;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.support.SharedPrefsHelper;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.device2.NetworkUtils;
import com.zeus.sdk.tools.AresDebugLogUtils;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

public final class AutoSwitchManager {

    private static final String TAG = AutoSwitchManager.class.getName();

    /**
     * Last parsed config, shared by all static methods. It is null until a fetch succeeds or a
     * cache read finds stored JSON.
     */
    private static AutoSwitchConfig autoSwitch;

    /**
     * Only a true value sticks. While it is false, each isOpenAll call rereads the preference, so
     * a later setOpenAll takes effect on the next call.
     */
    private static boolean openAllCached = false;

    /**
     * 加载渠道的配置开关
     */
    public static void loadChannelAutoSwitch() {
        Context context = AresSDK.getInstance().getApplicationContext();
        //先判断有没有网络
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.e(TAG, "load channel auto switch,but network unavailable");
            return;
        }
        //如果配置了非加壳模式，不需要请求网络
        if (SdkConfig.isUnpackedMode()) {
            LogUtils.e(TAG, "load channel auto switch,need packed");
            return;
        }
        //请求开关配置
        String channel = SdkConfig.getChannel();
        // Stays empty unless the channel name contains "iapppay" and the SDK params hold a
        // non-empty "IAppPay_Acid".
        String iAppPayAcId = "";
        if (!TextUtils.isEmpty(channel) && channel.contains("iapppay")) {
            SDKParams sdkParams = SdkConfig.getSdkParams();
            if (sdkParams != null) {
                String tmp = sdkParams.getString("IAppPay_Acid");
                if (!TextUtils.isEmpty(tmp)) {
                    iAppPayAcId = tmp;
                }
            }
        }
        ApiClient.loadAutoSwitch(iAppPayAcId, new DataCallback() {

            // Helper inside the callback, not an interface override; onSuccess routes the response
            // here.
            public void handleConfig(JSONObject object) {
                LogUtils.d(TAG, "loadChannelAutoSwitch:" + object.toString());
                applyConfig(object);
            }

            @Override
            public void onFailed(int errCode, String msg) {
                LogUtils.e(TAG, "code=" + errCode + ",msg=" + msg);
                AresDebugLogUtils.d("load switch failed.");
            }

            @Override
            public void onSuccess(Object t) {
                // Assumes the response object is a JSONObject; any other type throws
                // ClassCastException.
                JSONObject jsonObject = (JSONObject) t;
                handleConfig(jsonObject);
            }
        });
    }

    /**
     * 查询开关是否支持
     */
    public static boolean isSwitchEnabled(String switchKey) {
        boolean result = true;
        if (TextUtils.isEmpty(switchKey)) {
            result = false;
        } else if (SdkConfig.isUnpackedMode() || isOpenAll()) {
            //未走自动化打包流程，不处理
            result = true;
        } else {
            if (autoSwitch == null) {
                // When nothing is cached, autoSwitch stays null and the cache is reread on every
                // call until a fetch succeeds.
                autoSwitch = loadCachedConfig();
            }
            if (autoSwitch != null) {
                result = autoSwitch.isSwitchOn(switchKey);
            } else {
                if ("invokeInterstitial".equals(switchKey)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        LogUtils.d(TAG, "call switch, name=" + switchKey + ", state=" + result);
        AresDebugLogUtils.d("call switch, name=" + switchKey + ", state=" + result);
        return result;
    }

    /**
     * 本地缓存配置信息
     */
    private static void applyConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            SharedPrefsHelper.saveString(AresSDK.getInstance().getApplication(), "channel_auto_switch", jsonObject.toString());
            autoSwitch = AutoSwitchConfig.fromJson(jsonObject);
            LogUtils.d(TAG, "AutoSwitchConfig:" + autoSwitch);
            AresDebugLogUtils.d("load switch success:" + autoSwitch);
            if (autoSwitch != null) {
                SharedPrefsHelper.saveBoolean(AresSDK.getInstance().getApplication(),
                        "switch_open", autoSwitch.isOpen());
                AresDebugLogUtils.d("user is black list:" + !autoSwitch.isOpen());
            }

        }
    }

    /**
     * Without an in-memory config this reads only the stored "switch_open" flag and does not load
     * the cached config into memory.
     */
    public static boolean isSwitchOpen() {
        if (isOpenAll()) {
            return true;
        }
        if (autoSwitch != null) {
            return autoSwitch.isOpen();
        }

        return SharedPrefsHelper.loadBoolean(AresSDK.getInstance().getApplication(),
                "switch_open");
    }

    /**
     * 标记为全部开放
     */
    public static void setOpenAll() {
        InnerTools.saveBooleanToSP("open_all", true);
        LogUtils.d(TAG, "set open all.");
        AresDebugLogUtils.d("set open all.");
    }

    /**
     * 判断是否全部开放
     *
     * @return 是否全部开放
     */
    public static boolean isOpenAll() {
        if (!openAllCached) {
            openAllCached = InnerTools.getBooleanFromSP("open_all");
        }
        AresDebugLogUtils.d("is open all:" + openAllCached);
        return openAllCached;
    }


    /**
     * 读取缓存配置信息
     *
     * @return 缓存的配置，没有时为 null
     */
    private static AutoSwitchConfig loadCachedConfig() {
        String configJson = SharedPrefsHelper.loadString(AresSDK.getInstance().getApplication(),
                "channel_auto_switch");
        if (!TextUtils.isEmpty(configJson)) {
            JSONObject jsonObject = JSON.parseObject(configJson);
            if (jsonObject != null) {
                return AutoSwitchConfig.fromJson(jsonObject);
            }
        }
        return null;
    }

}
