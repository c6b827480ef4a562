/*
 * Entry points the game calls for switch states, redeem codes, server time and sending the player
 * to the app market. Market visits are tracked by a static flag. gotoMarket() sets the flag and
 * starts MarketRewardManager's reward check, and the next activity resume clears it. A second
 * static flag makes sure the resume callback is registered only once.
 */
package com.zeus.sdk.tools;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.account.PayHelper;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.core.autoswitch.AutoSwitchManager;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.support.MarketLauncher;
import com.zeus.sdk.support.MarketRewardManager;
import com.zeus.sdk.support.SdkConfig;

/**
 * 提供给游戏的工具接口：开关、兑换码、跳转应用市场、服务器时间
 */
public class SdkTools {

    private static boolean gotoMarket = false;
    private static boolean resumeWatched = false;

    public static boolean swichState(String key) {
        return AutoSwitchManager.isSwitchEnabled(key);
    }

    public static void useRedemptionCode(String redeemCode, DataCallback<String> callback) {
        PayHelper.redeemCode(redeemCode, callback);
    }

    public static void gotoMarket(AresAwardCallback callback) {
        // Registers the resume listener only on the first call, so repeated market visits don't
        // add more callbacks.
        if (!resumeWatched) {
            resumeWatched = true;
            AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onResume() {
                    gotoMarket = false;
                }
            });
        }
        // Set before the market opens, so isGotoMarket() reports true until the player returns and
        // onResume clears it.
        gotoMarket = true;
        MarketRewardManager.getInstance().startRewardCheck(callback);
        MarketLauncher.launchMarket(AresSDK.getInstance().getApplication().getPackageName(), SdkConfig.getChannel());
    }

    public static boolean isGotoMarket() {
        return gotoMarket;
    }

    public static long getStandardTime() {
        return ApiClient.getServerTime();
    }
}
