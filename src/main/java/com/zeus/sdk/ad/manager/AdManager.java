/*
 * Stands in front of a PluginAdManager and passes show and has-ad requests through a network check
 * and an AdShowChecker decision before handing them on. The rule manager and parameter loader are
 * shared by the plugin manager and the checker, and the field initializers wire them together in
 * order. Show requests run the plugin work through activity.runOnUiThread. Reward requests move
 * from video to a rewarded interstitial when PluginTools allows it. init starts a delayed refresh,
 * a periodic timer and a connectivity receiver; destroy tears them down and nulls the plugin
 * manager, so later calls do nothing.
 */
package com.zeus.sdk.ad.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.analytics.AdAnalyticsReporter;
import com.zeus.sdk.ad.config.AdParamLoader;
import com.zeus.sdk.ad.config.AdRuleManager;
import com.zeus.sdk.ad.config.AdShowChecker;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.plugin.PluginAdManager;
import com.zeus.sdk.ad.tool.AdInitializer;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.DateUtils;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AdManager {
    private static final String TAG = AdManager.class.getName();
    /**
     * The last connectivity state seen by NetworkReceiver. Because it starts as true, a broadcast
     * that arrives while already online does not rerun setup.
     */
    private boolean networkAvailable = true;
    /**
     * Set once the receiver has rerun setup and never reset, so recovering from a second outage
     * does not rerun it.
     */
    private boolean hasRefreshed = false;
    /**
     * Declared first because the next initializers take it as an argument; Java runs field
     * initializers in textual order, so moving it below them would pass null.
     */
    private final AdRuleManager adRuleManager = new AdRuleManager();
    private AdParamLoader adParamLoader = new AdParamLoader();
    private PluginAdManager pluginAdManager = new PluginAdManager(adRuleManager,adParamLoader);
    private AdShowChecker adShowChecker = new AdShowChecker(adRuleManager);
    private final AdAnalyticsReporter adAnalyticsReporter = new AdAnalyticsReporter(pluginAdManager);
    private Timer timer;
    private TimerTask timerTask;
    private NetworkReceiver networkReceiver;

    /**
     * The order is AdInitializer first, then the deferred refresh and preload, then the ten-minute
     * timer, then the connectivity receiver.
     */
    public void init() {
        AdInitializer.init();
        scheduleDelayedTasks();
        startPeriodicTask();
        registerNetworkReceiver();
    }

    public void setBannerPosition(int leftPercent, int topPercent) {
        if (this.pluginAdManager != null) {
            this.pluginAdManager.setBannerPosition(leftPercent, topPercent);
        }
    }

    public void showBanner(Activity activity, int gravity, String scene) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show banner ad.");
            AdLogger.logError("network is unavailable,can't show banner ad.");
            return;
        }
        // Banner has no callback, so a rejection by the network check or the rules is visible only
        // in the logs.
        if (estimateGeneralAd(AdType.BANNER, scene)) {
            activity.runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.showBanner(activity, gravity, scene);
                }
            });
        }
    }

    public void showNativeAd(Activity activity, ViewGroup container, String scene, INativeAdListener callback) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            AdLogger.logError("network is unavailable,can't show native ad.");
            if (callback != null) {
                // Going offline is reported through the callback with code 2004, but a rejection
                // by the rules below returns without calling the callback.
                activity.runOnUiThread(() -> callback.onAdError(2004, "network is unavailable,can't show native ad."));
            }
            return;
        }
        if (estimateGeneralAd(AdType.NATIVE, scene)) {
            activity.runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.showNativeAd(activity, container, scene, callback);
                }
            });
        }
    }

    public void showSplashAd(Activity activity, Class<Activity> nextActivity,
                             ViewGroup container, int duration, String scene, ISplashAdListener callback) {
        if (!PluginTools.isNetworkAvailable()) {
            activity.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onAdFailed("network is unavailable,can't show splash ad.");
                }
            });
            AdLogger.logError("network is unavailable,can't show splash ad.");
            return;
        }
        // Unlike banner and native, splash reports a rule rejection as well as a missing network,
        // through onAdFailed on the UI thread.
        if (estimateGeneralAd(AdType.SPLASH, scene)) {
            activity.runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.showSplashAd(activity, nextActivity, container, duration, scene, callback);
                }
            });
        } else {
            activity.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onAdFailed("can't show splash ad.");
                }
            });
        }
    }

    public void showExitAd(Activity activity, String scene, IExitAdListener callback) {
        // No network or rule check is made here; the request goes straight to the plugin manager.
        activity.runOnUiThread(() -> {
            if (this.pluginAdManager != null) {
                this.pluginAdManager.showExitAd(activity, scene, callback);
            }
        });
    }

    public AdType getRewardAdType(Activity activity, String scene) {
        AdType rewardType = AdType.NONE;
        // Video wins whenever hasVideoAd passes. An interstitial is returned only when
        // invokeInterstitial and isWhitelist both hold and hasInterstitialAd passes. For example,
        // with no video and invokeInterstitial false, the result is NONE even if an interstitial
        // is loaded.
        if (this.hasVideoAd(activity, scene)) {
            rewardType = AdType.VIDEO;
        } else if (PluginTools.invokeInterstitial() && PluginTools.isWhitelist() && this.hasInterstitialAd(activity, scene)) {
            rewardType = AdType.INTERSTITIAL;
        }
        LogUtils.d(TAG, "hasRewardAd:eventType=" + scene + ",result=" + rewardType);
        AdLogger.log("hasRewardAd:eventType=" + scene + ",result=" + rewardType);
        return rewardType;
    }

    public void showInterstitialAd(Activity activity, String scene, boolean reward) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show interstitial ad.");
            AdLogger.logError("network is unavailable,can't show interstitial ad.");
            return;
        }
        // Refuses a second interstitial while the last recorded channel callback for interstitials
        // is SHOW_AD, so overlapping calls are dropped rather than queued.
        if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL))) {
            LogUtils.w(TAG, "the interstitial is showing!,can't show interstitial ad again.");
            AdLogger.logError("the interstitial is showing!,can't show interstitial ad again.");
            return;
        }
        // Rewarded interstitials are judged by the reward rules and receive the flag, while plain
        // ones use the general rules and the two-argument show.
        if (reward) {
            if (estimateRewardAd(AdType.INTERSTITIAL, scene)) {
                activity.runOnUiThread(() -> {
                    if (this.pluginAdManager != null) {
                        this.pluginAdManager.showInterstitialAd(activity, scene, reward);
                    }
                });
            }
            return;
        }
        if (estimateGeneralAd(AdType.INTERSTITIAL, scene)) {
            activity.runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.showInterstitialAd(activity, scene);
                }
            });
        }
    }

    public void showNativeAdAt(Activity activity, String scene, boolean reward, int left, int top, int width, int height) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            AdLogger.logError("network is unavailable,can't show native ad.");
            return;
        }
        if (estimateGeneralAd(AdType.NATIVE, scene)) {
            activity.runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    // Passes a null listener, so the caller gets no result from this positioned
                    // native ad.
                    this.pluginAdManager.showNativeAd(activity, scene, reward, left, top, width, height, null);
                }
            });
        }
    }

    public void showNativeIconAd(Activity activity, String scene, boolean reward, int left, int top, int width, int height, INativeIconAdListener callback) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show native ad.");
            AdLogger.logError("network is unavailable,can't show native ad.");
            if (callback != null) {
                // Errors here go through PluginTools.post rather than runOnUiThread, with code
                // 1701 when offline and 1707 when the checker rejects.
                PluginTools.post(() -> callback.onAdError(1701, "network is unavailable."));
            }
            return;
        }
        if (estimateGeneralAd(AdType.NATIVE_ICON, scene)) {
            activity.runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.showNativeIconAd(activity, scene, reward, left, top, width, height, callback);
                }
            });
        } else if (callback != null) {
            PluginTools.post(() -> callback.onAdError(1707, "undefined on server."));
        }
    }

    public void onNativeAdShow(View nativeView) {
        LogUtils.d(TAG, "onNativeAdShow");
        AdLogger.log("onNativeAdShow");
        if (this.pluginAdManager != null) {
            this.pluginAdManager.onNativeAdShow(nativeView);
        }
    }

    public void closeAd(AdType adType) {
        if (AresAdSdk.getInstance().getActivity() != null) {
            AresAdSdk.getInstance().getActivity().runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    // NONE is handed on as null rather than as NONE.
                    if (adType == AdType.NONE) {
                        this.pluginAdManager.closeAd(null);
                    } else {
                        this.pluginAdManager.closeAd(adType);
                    }
                }
            });
        }
        // Logged even when the SDK has no activity and nothing was closed.
        LogUtils.d(TAG, "call close ad:" + adType);
        AdLogger.log("call close ad:" + adType);
    }

    public boolean hasInterstitialAd(Activity activity, String scene) {
        boolean result = false;
        // The && chain stops at the first failing check, so the plugin manager is asked only when
        // the network is up and the reward rules allow interstitials.
        if (PluginTools.isNetworkAvailable() && estimateRewardAd(AdType.INTERSTITIAL, scene) && this.pluginAdManager != null && this.pluginAdManager.hasInterstitialAd(activity, scene)) {
            result = true;
        }
        LogUtils.d(TAG, "hasInterstitialAd:eventType=" + scene + ",result=" + result);
        AdLogger.log("hasInterstitialAd:eventType=" + scene + ",result=" + result);
        return result;
    }

    public void showVideoAd(Activity activity, String scene) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show video ad.");
            AdLogger.logError("network is unavailable,can't show video ad.");
            return;
        }
        if (estimateRewardAd(AdType.VIDEO, scene)) {
            // hasVideoAd repeats the network and reward-rule checks. The method returns only after
            // a video is posted, so a video that the rules allow but that is not loaded also
            // reaches the interstitial branch.
            if (hasVideoAd(activity, scene)) {
                activity.runOnUiThread(() -> {
                    if (this.pluginAdManager != null) {
                        this.pluginAdManager.showVideoAd(activity, scene, true);
                    }
                });
                return;
            }
        }
        // Falls back to a rewarded interstitial when no video ad can be shown
        if (PluginTools.invokeInterstitial() && PluginTools.isWhitelist() && estimateRewardAd(AdType.INTERSTITIAL, scene)) {
            activity.runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.showInterstitialAd(activity, scene, true);
                }
            });
        }
    }

    public void showRewardVideoAd(Activity activity, String scene, boolean reward) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "network is unavailable,can't show video ad.");
            AdLogger.logError("network is unavailable,can't show video ad.");
            return;
        }
        // With reward true there are three cases. If the rules reject video, the rewarded
        // interstitial is tried. If video is allowed and loaded, a rewarded video is shown. If
        // video is allowed but not loaded, the same interstitial path is taken. With reward false,
        // only the general rules are checked and no interstitial is tried.
        if (reward) {
            if (!estimateRewardAd(AdType.VIDEO, scene)) {
                if (PluginTools.invokeInterstitial() && PluginTools.isWhitelist() && estimateRewardAd(AdType.INTERSTITIAL, scene)) {
                    activity.runOnUiThread(() -> {
                        if (this.pluginAdManager != null) {
                            this.pluginAdManager.showInterstitialAd(activity, scene, reward);
                        }
                    });
                }
            } else if (hasVideoAd(activity, scene)) {
                activity.runOnUiThread(() -> {
                    if (this.pluginAdManager != null) {
                        this.pluginAdManager.showVideoAd(activity, scene, reward);
                    }
                });
            } else if (PluginTools.invokeInterstitial() && PluginTools.isWhitelist() && estimateRewardAd(AdType.INTERSTITIAL, scene)) {
                activity.runOnUiThread(() -> {
                    if (this.pluginAdManager != null) {
                        this.pluginAdManager.showInterstitialAd(activity, scene, reward);
                    }
                });
            }
        } else if (estimateGeneralAd(AdType.VIDEO, scene)) {
            activity.runOnUiThread(() -> {
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.showVideoAd(activity, scene);
                }
            });
        }
    }

    public void onNativeAdClick(View nativeView) {
        LogUtils.d(TAG, "onNativeAdClick");
        AdLogger.log("onNativeAdClick");
        if (this.pluginAdManager != null) {
            this.pluginAdManager.onNativeAdClick(nativeView);
        }
    }

    public boolean isAdAvailable() {
        return this.adRuleManager != null && this.adRuleManager.isAdAvailable();
    }

    public void hideNativeAd() {
        LogUtils.d(TAG, "hideNativeAd");
        AdLogger.log("hideNativeAd");
        if (this.pluginAdManager != null) {
            PluginTools.post(() -> {
                // Checked again inside the posted task because destroy may null the field between
                // posting and running.
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.hideNativeAd();
                }
            });
        }
    }

    public void hideNativeIconAd() {
        LogUtils.d(TAG, "hideNativeIconAd");
        AdLogger.log("hideNativeIconAd");
        if (this.pluginAdManager != null) {
            PluginTools.post(() -> {
                if (this.pluginAdManager != null) {
                    this.pluginAdManager.hideNativeIconAd();
                }
            });
        }
    }

    public boolean hasVideoAd(Activity activity, String scene) {
        boolean result = false;
        // Uses the reward rules, whereas hasNativeAd uses the general ones; showVideoAd calls this
        // after its own rule check, so the rule is evaluated twice there.
        if (PluginTools.isNetworkAvailable() && estimateRewardAd(AdType.VIDEO, scene) && this.pluginAdManager != null && this.pluginAdManager.hasVideoAd(activity, scene)) {
            result = true;
        }
        LogUtils.d(TAG, "hasVideoAd:eventType=" + scene + ",result=" + result);
        AdLogger.log("hasVideoAd:eventType=" + scene + ",result=" + result);
        return result;
    }

    public void destroy() {
        if (this.pluginAdManager != null) {
            this.pluginAdManager.destroy();
        }
        // Nulling the field turns each later show, has-ad and hide call into a no-op through the
        // null checks throughout this class.
        this.pluginAdManager = null;
        stopPeriodicTask();
        unregisterNetworkReceiver();
    }

    public boolean hasNativeAd(Activity activity, String scene) {
        boolean result = false;
        if (PluginTools.isNetworkAvailable() && estimateGeneralAd(AdType.NATIVE, scene) && this.pluginAdManager != null && this.pluginAdManager.hasNativeAd(activity, scene)) {
            result = true;
        }
        LogUtils.d(TAG, "hasNativeAd:eventType=" + scene + ",result=" + result);
        AdLogger.log("hasNativeAd:eventType=" + scene + ",result=" + result);
        return result;
    }

    private boolean estimateGeneralAd(AdType type, String scene) {
        AdLogger.log("start general ad estimate, adType:" + type + ", eventType:" + scene);
        // A null checker counts as a rejection.
        return this.adShowChecker != null && this.adShowChecker.canShowGeneralAd(type, scene);
    }

    private boolean estimateRewardAd(AdType type, String scene) {
        AdLogger.log("start reward ad estimate, adType:" + type + ", eventType:" + scene);
        return this.adShowChecker != null && this.adShowChecker.canShowRewardAd(type, scene);
    }

    private void scheduleDelayedTasks() {
        // Handed to PluginTools.post together with 3000L. Inside the task, both refresh calls run
        // before preloadAds.
        PluginTools.post(() -> {
            if (this.adShowChecker != null) {
                this.adShowChecker.refresh();
            }
            if (this.adRuleManager != null) {
                this.adRuleManager.refresh();
            }
            if (this.pluginAdManager != null) {
                this.pluginAdManager.preloadAds();
            }
        }, 3000L);
    }

    private void startPeriodicTask() {
        // Stopping first leaves timer and timerTask null, so both are always recreated; a
        // cancelled Timer or TimerTask cannot be scheduled again and would throw
        // IllegalStateException.
        this.stopPeriodicTask();
        if (this.timer == null) {
            this.timer = new Timer();
        }
        if (this.timerTask == null) {
            this.timerTask = new TimerTask(){

                // Runs every 10 minutes; refreshes ads only between hours 11 and 12
                @Override
                public void run() {
                    int hour = DateUtils.getCurrentHour();
                    if (hour >= 11 && hour <= 12) {
                        // Reads the field into a local because this runs on the Timer's own
                        // thread, and destroy could null the field between a check and the call.
                        PluginAdManager manager = AdManager.this.pluginAdManager;
                        if (manager != null) {
                            manager.refreshAds();
                        }
                    }
                }
            };
        }
        // Fixed-delay scheduling: the first run comes 600000 ms after start, and each later run
        // comes 600000 ms after the previous one.
        this.timer.schedule(this.timerTask, 600000L, 600000L);
    }

    private void stopPeriodicTask() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    private void registerNetworkReceiver() {
        LogUtils.d(TAG, "NetworkState register");
        this.networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the SDK's context, not on an activity, and it stays registered until
        // destroy unregisters it.
        AresAdSdk.getInstance().getContext().registerReceiver(this.networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        LogUtils.d(TAG, "NetworkState unregister");
        if (this.networkReceiver != null) {
            AresAdSdk.getInstance().getContext().unregisterReceiver(this.networkReceiver);
        }
    }

    /** Reruns the delayed setup once, the first time the network comes back after being lost. */
    class NetworkReceiver
    extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                boolean currentNetworkState = PluginTools.isNetworkAvailable();
                // The negated OR means the device was offline before, is online now, and no rerun
                // has happened yet. For example, broadcasts with states false and then true cause
                // a rerun at the second one. A later false followed by true causes none, because
                // hasRefreshed stays true.
                if (!(AdManager.this.networkAvailable || !currentNetworkState || AdManager.this.hasRefreshed)) {
                    AdManager.this.scheduleDelayedTasks();
                    AdManager.this.hasRefreshed = true;
                }
                // Updated on every connectivity broadcast, including ones that trigger nothing, so
                // the next change is measured from the latest state.
                AdManager.this.networkAvailable = currentNetworkState;
            }
        }
    }

}
