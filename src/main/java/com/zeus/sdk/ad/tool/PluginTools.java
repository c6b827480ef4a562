/*
 * Gathers the core SDK services the ad module needs: main-thread posting, app and channel
 * settings, debug and network checks, and remote switches. It also covers activity orientation,
 * request dispatch and ad endpoint URLs. Each method delegates directly, with no caching.
 */
package com.zeus.sdk.ad.tool;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.base.IActivityCallback;
import com.zeus.sdk.core.autoswitch.AutoSwitchManager;
import com.zeus.sdk.device2.NetworkUtils;
import com.zeus.sdk.net.ApiUrls;
import com.zeus.sdk.net.RequestManager;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.SdkTools;

/**
 * 广告模块使用的 SDK 核心能力
 */
public class PluginTools {
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void post(Runnable runnable, long delayMs) {
        MAIN_HANDLER.postDelayed(runnable, delayMs);
    }

    public static Application getApplication() {
        return AresSDK.getInstance().getApplication();
    }

    /** 渠道广告的 appId，配置项为 渠道名_APPID（如 XIAOMI_AD_APPID） */
    public static String getAppId(AdChannel channel) {
        // The key is built from the enum constant's name plus the _APPID suffix.
        return AresSDK.getInstance().getSDKParams().getString(channel.name() + "_APPID");
    }

    public static boolean isDebug() {
        return SdkConfig.isDebug();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getApplication());
    }

    public static boolean isNeedPackage() {
        return InnerTools.isNeedPackage();
    }

    public static boolean isGotoMarket() {
        return SdkTools.isGotoMarket();
    }

    /** 没有视频时是否用插屏代替 */
    public static boolean invokeInterstitial() {
        return AutoSwitchManager.isSwitchEnabled("invokeInterstitial");
    }

    /** 激励广告白名单 */
    public static boolean isWhitelist() {
        return AutoSwitchManager.isSwitchEnabled("incentive_ad");
    }

    /** 是否提示玩家点击广告领取奖励 */
    public static boolean adGuideSwitch() {
        return AutoSwitchManager.isSwitchEnabled("adGuideSwitch");
    }

    /** 游戏是否为横屏游戏 */
    public static boolean isLandscape() {
        // Reads the orientation the activity requested, not the current one. A sensor-driven or
        // unspecified game therefore returns false even when held sideways. A current activity
        // must exist.
        int orientation = AresAdSdk.getInstance().getActivity().getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    public static void setActivityCallback(IActivityCallback callback) {
        AresSDK.getInstance().setActivityCallback(callback);
    }

    public static void sendRequest(Request<?> request) {
        // Queued on the shared RequestManager; the response goes to the request's own listeners.
        RequestManager.getInstance().addRequest(request);
    }

    /** 广告配置接口地址，如 /yunsdk/client/ad/params?appId=..&channel=.. */
    public static String getAdUrl(String path) {
        // The query is appended before toFullUrl, so path must carry no query of its own. appId
        // and channel come from SdkConfig on each call.
        return ApiUrls.toFullUrl(path + "?appId=" + SdkConfig.getAppId() + "&channel=" + SdkConfig.getChannel());
    }
}
