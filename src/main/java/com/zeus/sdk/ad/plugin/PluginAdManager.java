/*
 * Creates and shows Xiaomi-channel ads using placement ids from AdParamLoader. It keeps one
 * instance of each ad kind plus the overlay views that host them. The interstitial, reward,
 * nativeAd and video helpers create ad objects lazily, and only once an id exists. closeAd
 * destroys and nulls them, so the next request builds them again. preloadAds loads parameters and
 * then warms up the cacheable kinds. Shows reported back through ChannelCallbackHelper are counted
 * in AdRuleManager and sent to analytics. Requests for native material and native icon ads get an
 * error on the listener.
 */
package com.zeus.sdk.ad.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.MiBannerAd;
import com.zeus.sdk.ad.MiInterstitialAd;
import com.zeus.sdk.ad.MiNativeAd;
import com.zeus.sdk.ad.MiRewardAd;
import com.zeus.sdk.ad.MiSplashAd;
import com.zeus.sdk.ad.MiVideoAd;
import com.zeus.sdk.ad.analytics.AdAnalyticsReporter;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.config.AdParamLoader;
import com.zeus.sdk.ad.config.AdRuleManager;
import com.zeus.sdk.ad.config2.LoadCallback;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.plugin.config.NativeAdHolder;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 用广告参数里的广告位id创建小米渠道的各类广告并展示；
 * 这里的渠道不提供的种类（原生素材、原生icon）回调监听的 onAdError
 */
public class PluginAdManager {
    private static final String TAG = PluginAdManager.class.getName();
    /**
     * Every id lookup and every error message uses this channel.
     */
    private static final AdChannel CHANNEL = AdChannel.XIAOMI_AD;
    private final AdRuleManager adRuleManager;
    private final AdParamLoader adParamLoader;
    private AdAnalyticsReporter analyticsReporter;
    private MiBannerAd bannerAd;
    private FrameLayout bannerContainer;
    /**
     * Applies while no percentage position is set; showBanner overwrites it.
     */
    private int bannerGravity = Gravity.BOTTOM;
    /**
     * -1 means no explicit position, in which case the banner is placed by bannerGravity instead.
     */
    private int bannerLeftPercent = -1;
    private int bannerTopPercent = -1;
    private MiInterstitialAd interstitialAd;
    private MiNativeAd nativeAd;
    private FrameLayout nativeRectContainer;
    private NativeAdHolder nativeAdHolder;
    private MiRewardAd rewardAd;
    private FrameLayout rewardContainer;
    private MiVideoAd videoAd;
    private FrameLayout videoContainer;
    private MiSplashAd splashAd;

    public PluginAdManager(AdRuleManager adRuleManager, AdParamLoader adParamLoader) {
        this.adRuleManager = adRuleManager;
        this.adParamLoader = adParamLoader;
        // Registers so that channel callbacks reach onAdCallback. A later instance replaces an
        // earlier one in the singleton.
        ChannelCallbackHelper.getInstance().setPluginAdManager(this);
    }

    public void setAnalyticsReporter(AdAnalyticsReporter analyticsReporter) {
        this.analyticsReporter = analyticsReporter;
    }

    /** 渠道回调：展示计入当天次数，并上报统计 */
    void onAdCallback(AdChannel channel, AdCallbackType callbackType, AdType adType, String scene) {
        // Only SHOW_AD adds to today's count; every callback type is reported to analytics.
        if (callbackType == AdCallbackType.SHOW_AD) {
            adRuleManager.addShowCount(adType, scene);
        }
        if (analyticsReporter != null) {
            analyticsReporter.report(channel, callbackType, adType, scene);
        }
    }

    /** 加载广告参数（失败时用本地保存的），再缓存插屏、激励视频、原生和视频广告 */
    public void preloadAds() {
        // Both outcomes run preload, so a failed fetch still warms ads with whatever ids the
        // loader already holds.
        adParamLoader.load(new LoadCallback<AdParam>() {
            @Override
            public void onSuccess(AdParam param) {
                preload();
            }

            @Override
            public void onFailed(int code, String msg) {
                preload();
            }
        });
    }

    public void refreshAds() {
        // preloadAds is posted to the main looper, so callers on any thread get its view and ad
        // creation work on the UI thread.
        PluginTools.post(this::preloadAds);
    }

    private void preload() {
        Activity activity = AresAdSdk.getInstance().getActivity();
        // Each helper creates its ad only when an id exists, and kinds without an id are skipped
        // silently. Banner and splash are not preloaded.
        if (interstitial(activity) != null) {
            interstitialAd.loadAd(true);
        }
        if (reward(activity) != null) {
            rewardAd.loadAd(true);
        }
        if (nativeAd(activity) != null) {
            nativeAd.loadAd(true);
        }
        if (video(activity) != null) {
            // The video ad's loadAd takes no flag, unlike the other three.
            videoAd.loadAd();
        }
    }

    public void setBannerPosition(int leftPercent, int topPercent) {
        bannerLeftPercent = leftPercent;
        bannerTopPercent = topPercent;
        if (bannerContainer != null) {
            // An existing banner moves at once; otherwise the position applies to the next
            // showBanner.
            bannerContainer.setLayoutParams(bannerParams());
        }
    }

    public void showBanner(Activity activity, int gravity, String scene) {
        // Destroys any previous banner and removes its container first, so at most one banner
        // overlay exists.
        closeAd(AdType.BANNER);
        String adId = adId("banner");
        if (adId == null) {
            logMissing("banner");
            return;
        }
        // Gravity is stored only after the id check, so a missing id leaves the old gravity in
        // place.
        bannerGravity = gravity;
        bannerContainer = overlay(activity, bannerParams());
        bannerAd = new MiBannerAd(activity, bannerContainer);
        bannerAd.setParams(scene, false);
        bannerAd.loadAd(adId);
    }

    private FrameLayout.LayoutParams bannerParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, bannerGravity);
        if (bannerLeftPercent >= 0) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // Percent mode switches to a top-left anchor with margins taken from the full display
            // size. For example, a 1080x1920 display with left 10 and top 50 gives margins of 108
            // and 960 pixels.
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = dm.widthPixels * bannerLeftPercent / 100;
            params.topMargin = dm.heightPixels * bannerTopPercent / 100;
        }
        return params;
    }

    public boolean hasInterstitialAd(Activity activity, String scene) {
        // Calling interstitial may create the ad object as a side effect before the availability
        // check.
        return interstitial(activity) != null && interstitialAd.hasInterstitialAd();
    }

    public void showInterstitialAd(Activity activity, String scene) {
        showInterstitialAd(activity, scene, false);
    }

    public void showInterstitialAd(Activity activity, String scene, boolean reward) {
        if (interstitial(activity) == null) {
            logMissing("interstitial");
            return;
        }
        // Scene and reward are set before loadAd, which is the call used here to bring up the
        // interstitial.
        interstitialAd.setParams(scene, reward);
        interstitialAd.loadAd();
    }

    public boolean hasVideoAd(Activity activity, String scene) {
        // Checks the reward ad, not the plain video ad that the two-argument showVideoAd plays.
        return reward(activity) != null && rewardAd.hasRewardAd();
    }

    /** 激励视频 */
    public void showVideoAd(Activity activity, String scene, boolean reward) {
        if (reward(activity) == null) {
            logMissing("reward");
            return;
        }
        // The full-screen reward container is created once and reused; closeAd does not remove it.
        if (rewardContainer == null) {
            rewardContainer = overlay(activity);
        }
        rewardAd.setParams(scene, reward);
        rewardAd.show(rewardContainer);
    }

    /** 普通视频 */
    public void showVideoAd(Activity activity, String scene) {
        if (video(activity) == null) {
            logMissing("video");
            return;
        }
        // Plain video is always marked as not rewarded here.
        videoAd.setParams(scene, false);
        videoAd.show();
    }

    public boolean hasNativeAd(Activity activity, String scene) {
        return nativeAd(activity) != null && nativeAd.hasNativeAd();
    }

    /** 没有容器时要的是由游戏渲染的原生素材 */
    public void showNativeAd(Activity activity, ViewGroup container, String scene, INativeAdListener listener) {
        // A null container reaches showNative's error path and reports code 1503.
        showNative(activity, container, scene, false, listener);
    }

    public void showNativeAd(Activity activity, String scene, boolean reward, int left, int top, int width, int height,
                             INativeAdListener listener) {
        // Drops the previous rectangle overlay so repeated calls don't stack containers. The new
        // overlay is sized and placed in pixels at left and top.
        removeView(nativeRectContainer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = left;
        params.topMargin = top;
        nativeRectContainer = overlay(activity, params);
        showNative(activity, nativeRectContainer, scene, reward, listener);
    }

    private void showNative(Activity activity, ViewGroup container, String scene, boolean reward, INativeAdListener listener) {
        // The holder is replaced before any check, so later onNativeAdShow and onNativeAdClick
        // reports use this scene and reward even when this call fails.
        nativeAdHolder = new NativeAdHolder();
        nativeAdHolder.setChannel(CHANNEL);
        nativeAdHolder.setScene(scene);
        nativeAdHolder.setReward(reward);
        if (container == null || nativeAd(activity) == null) {
            // The container is checked first. With no container the message says the channel
            // offers no native data, even if the id is also missing.
            String msg = container == null ? "native ad data is not offered by " + CHANNEL : "no native ad id of " + CHANNEL;
            LogUtils.e(TAG, msg);
            AdLogger.logError(msg);
            if (listener != null) {
                listener.onAdError(1503, msg);
            }
            return;
        }
        nativeAd.setParams(scene, reward);
        nativeAd.show(container);
    }

    /** 游戏展示了自己渲染的原生广告 */
    public void onNativeAdShow(View nativeView) {
        reportNative(AdCallbackType.SHOW_AD, "native ad show.");
    }

    public void onNativeAdClick(View nativeView) {
        reportNative(AdCallbackType.CLICK_AD, "native ad click.");
    }

    private void reportNative(AdCallbackType callbackType, String msg) {
        // Without a prior showNativeAd call there is no holder, and the event is dropped. The
        // report goes through ChannelCallbackHelper, so a SHOW_AD here also counts toward the
        // scene's NATIVE limit.
        if (nativeAdHolder != null) {
            ChannelCallbackHelper.getInstance().onAdCallback(nativeAdHolder.getChannel(), callbackType, 0, msg,
                    AdType.NATIVE, nativeAdHolder.getScene(), nativeAdHolder.isReward());
        }
    }

    public void hideNativeAd() {
        // Hides without destroying, so the same native ad object can be shown again.
        if (nativeAd != null) {
            nativeAd.hideNativeAd();
        }
    }

    public void showNativeIconAd(Activity activity, String scene, boolean reward, int left, int top, int width, int height,
                                 INativeIconAdListener listener) {
        // This always fails: nothing is shown and the listener receives 1702.
        String msg = "native icon ad is not offered by " + CHANNEL;
        LogUtils.e(TAG, msg);
        AdLogger.logError(msg);
        if (listener != null) {
            listener.onAdError(1702, msg);
        }
    }

    public void hideNativeIconAd() {
        LogUtils.d(TAG, "no native icon ad to hide.");
    }

    public void showSplashAd(Activity activity, Class<Activity> nextActivity, ViewGroup container, int duration,
                             String scene, ISplashAdListener listener) {
        // Any previous splash is destroyed first. The id passed on is null when no splash id is
        // configured.
        closeAd(AdType.SPLASH);
        splashAd = new MiSplashAd(activity, container, adId("splash"), scene, listener);
    }

    /** 退出确认框，场景配置了插屏时同时展示插屏 */
    public void showExitAd(Activity activity, String scene, final IExitAdListener listener) {
        // The interstitial request goes through AresAdSdk, and the dialog opens right after it.
        // Only the positive button calls listener.onExit, so cancelling just closes the dialog.
        AresAdSdk.getInstance().showInterstitialAd(activity, scene);
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> listener.onExit())
                .setNegativeButton("取消", null)
                .show();
    }

    /** type 为 null 时释放所有广告 */
    public void closeAd(AdType type) {
        // BANNER also detaches its container, while the other kinds keep their containers.
        if (type == null || type == AdType.BANNER) {
            if (bannerAd != null) {
                bannerAd.destroyAd();
                bannerAd = null;
            }
            removeView(bannerContainer);
            bannerContainer = null;
        }
        if ((type == null || type == AdType.INTERSTITIAL) && interstitialAd != null) {
            interstitialAd.destroyAd();
            interstitialAd = null;
        }
        if ((type == null || type == AdType.NATIVE) && nativeAd != null) {
            nativeAd.destroyAd();
            nativeAd = null;
        }
        // VIDEO covers both the reward ad and the plain video ad.
        if ((type == null || type == AdType.VIDEO) && rewardAd != null) {
            rewardAd.destroyAd();
            rewardAd = null;
        }
        if ((type == null || type == AdType.VIDEO) && videoAd != null) {
            videoAd.destroyAd();
            videoAd = null;
        }
        if ((type == null || type == AdType.SPLASH) && splashAd != null) {
            splashAd.destroyAd();
            splashAd = null;
        }
    }

    public void destroy() {
        closeAd(null);
    }

    private String adId(String kind) {
        return adParamLoader.getAdId(CHANNEL, kind);
    }

    private MiInterstitialAd interstitial(Activity activity) {
        // The id is looked up on every call but used only when no ad exists yet. An ad stays bound
        // to the id and activity it was created with until closeAd.
        String adId = adId("interstitial");
        if (interstitialAd == null && adId != null) {
            interstitialAd = new MiInterstitialAd(activity, adId);
        }
        return interstitialAd;
    }

    private MiRewardAd reward(Activity activity) {
        String adId = adId("reward");
        if (rewardAd == null && adId != null) {
            rewardAd = new MiRewardAd(activity, adId);
        }
        return rewardAd;
    }

    private MiNativeAd nativeAd(Activity activity) {
        String adId = adId("native");
        if (nativeAd == null && adId != null) {
            nativeAd = new MiNativeAd(activity, adId);
        }
        return nativeAd;
    }

    private MiVideoAd video(Activity activity) {
        String adId = adId("video");
        if (videoAd == null && adId != null) {
            // The video container is made once, before the first video ad, and is kept across
            // closeAd.
            if (videoContainer == null) {
                videoContainer = overlay(activity);
            }
            videoAd = new MiVideoAd(activity, adId, videoContainer);
        }
        return videoAd;
    }

    private void logMissing(String kind) {
        LogUtils.e(TAG, "no " + kind + " ad id of " + CHANNEL);
        AdLogger.logError("no " + kind + " ad id of " + CHANNEL);
    }

    /** 在游戏界面上加一层放广告的容器 */
    private static FrameLayout overlay(Activity activity, FrameLayout.LayoutParams params) {
        FrameLayout layout = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout, params);
        return layout;
    }

    private static FrameLayout overlay(Activity activity) {
        return overlay(activity, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    private static void removeView(View view) {
        // Views that were never attached, or are already removed, are ignored.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
