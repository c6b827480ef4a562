/*
 * Wraps a Mimo SDK interstitial ad worker for one placement id and reports each stage (request,
 * ready, show, click, reward, close, error) to ChannelCallbackHelper under the Xiaomi channel.
 * Callers set the event type and reward flag with setParams, poll hasInterstitialAd, and call
 * loadAd to show the ad. The private listener sets the shared mReady flag on load and clears it on
 * show. The mCache flag, written by every loadAd call, decides whether a finished load only caches
 * the ad or goes on to show it. So loadAd() with nothing cached runs as: load, then onAdLoaded,
 * then a second loadAd() that shows the ad.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;
import com.zeus.sdk.tools.LogUtils;

public class MiInterstitialAd {
    private static final String TAG = MiInterstitialAd.class.getName();
    /**
     * Null when creation in init failed or after destroyAd; every load path then returns early.
     */
    private IAdWorker mAdWorker;
    private String mEventType;
    private boolean mReward;

    /**
     * True only between onAdLoaded and the next show; loadAd also requires the worker's own
     * isReady before it shows.
     */
    private boolean mReady = false;
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";
    /**
     * Records whether the latest loadAd call was cache-only, and onAdLoaded reads it. A cache
     * request made while a show request is still loading therefore turns that load into a
     * cache-only one.
     */
    private boolean mCache = false;
    private String mPosId;

    public MiInterstitialAd(Activity activity, String interstitialPosId) {
        mPosId = interstitialPosId;
        init(activity);
    }

    private void init(final Activity activity) {
        try {
            // The activity's decor view is handed to the worker as its parent view group; any
            // exception leaves mAdWorker null.
            mAdWorker = AdWorkerFactory
                    .getAdWorker(activity,
                            (ViewGroup) activity.getWindow().getDecorView(),
                            new InterstitialAdListener(),
                            com.xiaomi.ad.common.pojo.AdType.AD_INTERSTITIAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParams(String eventType, boolean reward) {
        mEventType = eventType;
        mReward = reward;
    }

    /**
     * A false answer also queues a cache-only load, so a later poll can return true without the
     * caller loading anything.
     */
    public boolean hasInterstitialAd() {
        if (null != mAdWorker && mReady) {
            LogUtils.d(TAG, "hasInterstitialAd:true");
            return true;
        } else {
            LogUtils.d(TAG, "hasInterstitialAd:false");
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            });
            return false;
        }
    }

    public void loadAd() {
        loadAd(false);
    }

    /**
     * Returns silently, with no callback, when the worker or placement id is missing or the SDK is
     * not ready yet.
     */
    public void loadAd(boolean isCache) {
        mCache = isCache;
        if (null == mAdWorker || null == mPosId) {
            return;
        }
        if (!MimoSdk.isSdkReady()) {
            return;
        }
        try {
            // With a ready ad, a cache request does nothing, and a show request displays it and
            // clears mReady. Otherwise both kinds of request start a load and report REQUEST_AD.
            if (mReady && mAdWorker.isReady()) {
                if (!isCache) {
                    mAdWorker.show();
                    mReady = false;
                }
            } else {
                mAdWorker.load(mPosId);
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                        AdCallbackType.REQUEST_AD,
                        0,
                        "interstitial ad request.",
                        AdType.INTERSTITIAL,
                        mEventType,
                        mReward);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from show or load are reported as ERROR_AD with code 1402 and the
            // exception message.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.ERROR_AD,
                    1402,
                    "interstitial ad error," + e.getMessage(),
                    AdType.INTERSTITIAL,
                    mEventType,
                    mReward);
        }
    }

    public void destroyAd() {
        if (null != mAdWorker) {
            try {
                mAdWorker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdWorker = null;
        }
        // 展示中的插屏被关闭时像渠道的关闭回调一样上报，之后的插屏才能展示
        if (ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL) == AdCallbackType.SHOW_AD) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.CLOSE_AD,
                    0,
                    "interstitial ad close.",
                    AdType.INTERSTITIAL, mEventType, mReward);
        }
    }

    private class InterstitialAdListener implements MimoAdListener {

        public InterstitialAdListener() {
        }

        @Override
        public void onAdPresent() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.SHOW_AD,
                    0,
                    "interstitial ad show.",
                    AdType.INTERSTITIAL, mEventType, mReward);
            // The guide toast appears only for rewarded placements and only when
            // PluginTools.adGuideSwitch allows it.
            if (mReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(),
                        INTERSTITIAL_GUIDE_HINT);
            }
        }

        @Override
        public void onAdClick() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.CLICK_AD,
                    0,
                    "interstitial ad click.",
                    AdType.INTERSTITIAL, mEventType, mReward);
            // For rewarded placements the click itself earns the reward, so ON_REWARD is reported
            // right after CLICK_AD.
            if (mReward) {
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                        AdCallbackType.ON_REWARD,
                        0,
                        "on interstitial ad click reward.",
                        AdType.INTERSTITIAL, mEventType, mReward);
            }
        }

        @Override
        public void onAdDismissed() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.CLOSE_AD,
                    0,
                    "interstitial ad close.",
                    AdType.INTERSTITIAL, mEventType, mReward);

            // Preloads the next ad as cache-only after the close, passing 2000 to PluginTools.post
            // as its delay.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            }, 2000);
        }

        @Override
        public void onAdFailed(String msg) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.ERROR_AD,
                    1402,
                    "interstitial ad error," + msg,
                    AdType.INTERSTITIAL, mEventType, mReward);
        }


        @Override
        public void onAdLoaded(int i) {
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.READY_AD,
                    0,
                    "interstitial ad ready.",
                    AdType.INTERSTITIAL, mEventType, mReward);
            // When the load came from a show request, calling loadAd() again finds mReady true and
            // shows the ad now.
            if (!mCache) {
                loadAd();
            }
        }

        @Override
        public void onStimulateSuccess() {

        }
    }
}
