/*
 * Wraps a Mimo SDK stimulate-download ad worker for one placement id, reported to
 * ChannelCallbackHelper as AdType.VIDEO, and places its ad view into a caller-supplied container.
 * show stores the container and calls loadAd(false); a ready ad is shown at once. Otherwise a load
 * starts, and its onAdLoaded callback, seeing mCache false, calls loadAd() again to display it.
 * hasRewardAd and the close callback queue cache-only loads so an ad is usually ready before the
 * next show. The shared mReady flag is set on load and cleared on present or on display.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

public class MiRewardAd {
    private static final String TAG = MiVideoAd.class.getName();
    private IAdWorker mAdWorker;
    private String mEventType;
    private boolean mReward;

    /**
     * Set by show and kept for later loads and for destroyAd; a null value makes a show request
     * fail with code 1602.
     */
    private ViewGroup mContainer;
    private boolean mReady = false;
    /**
     * Reflects only the latest loadAd call; onAdLoaded displays the ad only when that call was a
     * show request.
     */
    private boolean mCache = false;
    private String mPosId;

    public MiRewardAd(Activity activity, String rewardAdPosId) {
        mPosId = rewardAdPosId;
        init(activity);
    }

    private void init(final Activity activity) {
        try {
            // The worker is built on the application context with no parent view, since loadAd
            // inserts the ad view into mContainer.
            mAdWorker = AdWorkerFactory
                    .getAdWorker(activity.getApplicationContext(), null,
                            new MimoAdListener() {
                                @Override
                                public void onAdPresent() {
                                    mReady = false;
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.SHOW_AD,
                                            0,
                                            "reward ad show.",
                                            AdType.VIDEO, mEventType, mReward);
                                }

                                @Override
                                public void onAdClick() {
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.CLICK_AD,
                                            0,
                                            "reward ad click.",
                                            AdType.VIDEO, mEventType, mReward);
                                }

                                @Override
                                public void onAdDismissed() {
                                    // Closing reports CLOSE_AD and leaves mContainer as it is;
                                    // only destroyAd clears it.
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.CLOSE_AD,
                                            0,
                                            "reward ad close.",
                                            AdType.VIDEO, mEventType, mReward);
                                    // Preloads the next ad as cache-only, passing 2000 to
                                    // PluginTools.post as the delay.
                                    PluginTools.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadAd(true);
                                        }
                                    }, 2000);
                                }

                                @Override
                                public void onAdFailed(String msg) {
                                    // Load failures leave mReady unchanged and use code 1402, the
                                    // same code loadAd uses for exceptions.
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.ERROR_AD,
                                            1402,
                                            "reward ad error," + msg,
                                            AdType.VIDEO, mEventType, mReward);
                                }

                                @Override
                                public void onAdLoaded(int i) {
                                    mReady = true;
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.READY_AD,
                                            0,
                                            "reward ad ready.",
                                            AdType.VIDEO, mEventType, mReward);
                                    if (!mCache) {
                                        loadAd();
                                    }
                                }

                                @Override
                                public void onStimulateSuccess() {

                                }
                            }, com.xiaomi.ad.common.pojo.AdType.AD_STIMULATE_DOWNLOAD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParams(String eventType, boolean reward) {
        mEventType = eventType;
        mReward = reward;
    }

    /**
     * A false answer also queues a cache-only load, so a later poll can return true.
     */
    public boolean hasRewardAd() {
        if (null != mAdWorker && mReady) {
            LogUtils.d(TAG, "hasRewardAd:true");
            return true;
        } else {
            LogUtils.d(TAG, "hasRewardAd:false");
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            });
            return false;
        }
    }

    public void show(ViewGroup container) {
        mContainer = container;
        loadAd();
    }

    private void loadAd() {
        loadAd(false);
    }

    public void loadAd(boolean isCache) {
        mCache = isCache;
        // Returns with no callback when the worker or placement id is missing or the SDK is not
        // ready.
        if (null == mAdWorker || null == mPosId) {
            return;
        }
        if (!MimoSdk.isSdkReady()) {
            return;
        }

        try {
            // Both mReady and the worker's isReady must hold. If either is false, even a show
            // request starts a new load instead.
            if (mReady && mAdWorker.isReady()) {
                if (!isCache) {
                    if (mContainer != null) {
                        // Earlier views are removed so the container shows only this ad; mReady is
                        // cleared so the same ad is not inserted twice.
                        mContainer.removeAllViews();
                        mContainer.setVisibility(View.VISIBLE);
                        mContainer.addView(mAdWorker.updateAdView(null,
                                0));
                        mReady = false;
                    } else {
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                AdCallbackType.ERROR_AD,
                                1602,
                                "video container is null.",
                                AdType.VIDEO,
                                mEventType,
                                mReward);
                    }
                }
            } else {
                // A load reports REQUEST_AD right away; the listener later reports READY_AD or
                // ERROR_AD.
                mAdWorker.load(mPosId);
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                        AdCallbackType.REQUEST_AD,
                        0,
                        "reward ad request.",
                        AdType.VIDEO, mEventType, mReward);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.ERROR_AD,
                    1402,
                    "reward ad error," + e.getMessage(),
                    AdType.VIDEO, mEventType, mReward);
        }
    }

    /**
     * Releases the worker and hides the container; later loadAd calls return early because
     * mAdWorker is null.
     */
    public void destroyAd() {
        if (null != mAdWorker) {
            try {
                mAdWorker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdWorker = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
    }

}
