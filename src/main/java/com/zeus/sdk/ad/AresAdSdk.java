/*
 * Singleton facade that the game calls for ads. init stores the activity, gives the listener to
 * ChannelCallbackHelper, builds and initialises a new AdManager, and then reports success. The
 * show, query and close methods forward to that AdManager, supplying fixed flags or defaults that
 * the public signatures omit, so init must run before them. exit destroys the manager and stops
 * AdInitializer.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.manager.AdManager;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.AdInitializer;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

/**
 * 广告SDK入口，游戏调用的广告接口
 */
public class AresAdSdk {
    private static final String TAG = AresAdSdk.class.getName();
    private static AresAdSdk instance;
    private Activity activity;
    private AdManager adManager;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AresAdSdk getInstance() {
        if (instance == null) {
            instance = new AresAdSdk();
        }
        return instance;
    }

    public void init(Activity activity, IAdListener listener) {
        LogUtils.d(TAG, "init ad sdk.");
        AdLogger.log("init ad sdk.");
        this.activity = activity;
        ChannelCallbackHelper.getInstance().setAdListener(listener);
        // Each call builds a new AdManager and replaces the reference to any earlier one.
        adManager = new AdManager();
        adManager.init();
        // Code 0 is reported as soon as AdManager.init returns; a null listener is allowed and is
        // simply skipped.
        if (listener != null) {
            listener.onInitResult(0, "init success.");
        }
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        ChannelCallbackHelper.getInstance().setAdCallbackListener(listener);
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        // Requires init first, because it reads the stored activity.
        return activity.getApplicationContext();
    }

    public void showBannerAd(Activity activity, int gravity, String scene) {
        adManager.showBanner(activity, gravity, scene);
    }

    /** banner 的位置，屏幕宽高的百分比 */
    public void setBannerPosition(int leftPercent, int topPercent) {
        adManager.setBannerPosition(leftPercent, topPercent);
    }

    public void showInterstitialAd(Activity activity, String scene) {
        adManager.showInterstitialAd(activity, scene, false);
    }

    public boolean hasInterstitialAd(Activity activity, String scene) {
        return adManager.hasInterstitialAd(activity, scene);
    }

    /** 激励视频，没有视频时按开关用插屏代替 */
    public void showRewardAd(Activity activity, String scene) {
        // The true passed here, against false in showVideoAd, is the only difference between the
        // two video calls.
        adManager.showRewardVideoAd(activity, scene, true);
    }

    /** 可展示的激励广告类型：VIDEO、INTERSTITIAL 或 NONE */
    public AdType hasRewardAd(Activity activity, String scene) {
        return adManager.getRewardAdType(activity, scene);
    }

    /** 普通（非激励）视频 */
    public void showVideoAd(Activity activity, String scene) {
        adManager.showRewardVideoAd(activity, scene, false);
    }

    public void showNativeAd(Activity activity, String scene, int left, int top, int width, int height) {
        // Places the native ad at the given rectangle; the listener overload below passes null as
        // the second argument and leaves rendering to the game.
        adManager.showNativeAdAt(activity, scene, false, left, top, width, height);
    }

    /** 原生素材由游戏渲染 */
    public void showNativeAd(Activity activity, String scene, INativeAdListener listener) {
        adManager.showNativeAd(activity, null, scene, listener);
    }

    public boolean hasNativeAd(Activity activity, String scene) {
        return adManager.hasNativeAd(activity, scene);
    }

    public void hideNativeAd() {
        adManager.hideNativeAd();
    }

    public void onNativeAdShow(View nativeView) {
        adManager.onNativeAdShow(nativeView);
    }

    public void onNativeAdClick(View nativeView) {
        adManager.onNativeAdClick(nativeView);
    }

    public void showNativeIconAd(Activity activity, String scene, int left, int top, int width, int height,
                                 INativeIconAdListener listener) {
        adManager.showNativeIconAd(activity, scene, false, left, top, width, height, listener);
    }

    public void hideNativeIconAd() {
        adManager.hideNativeIconAd();
    }

    public void showSplashAd(Activity activity, ViewGroup container, String scene, ISplashAdListener listener) {
        // Supplies a fixed 3000 and a null second argument; callers cannot change either through
        // this facade.
        adManager.showSplashAd(activity, null, container, 3000, scene, listener);
    }

    public void showExitAd(Activity activity, String scene, IExitAdListener listener) {
        adManager.showExitAd(activity, scene, listener);
    }

    public void closeAd(AdType adType) {
        adManager.closeAd(adType);
    }

    /** 关闭并释放所有广告 */
    public void closeAd() {
        adManager.closeAd(AdType.NONE);
    }

    /** 是否提示玩家看广告领奖励 */
    public boolean showAdTip() {
        // Does not touch AdManager, so it can be called before init.
        return PluginTools.adGuideSwitch();
    }

    /** 是否为带广告的包：已有广告规则 */
    public boolean isIncludeAd() {
        return adManager.isAdAvailable();
    }

    /** 退出游戏时停止广告 */
    public void exit() {
        LogUtils.d(TAG, "exit ad sdk.");
        AdLogger.log("exit ad sdk.");
        adManager.destroy();
        AdInitializer.stop();
    }
}
