/*
 * Wraps a Mimo SDK native news-feed ad worker for one placement id. It loads the ad, inserts the
 * worker's view into a caller-supplied container, and reports request, ready, show, click, close
 * and error events to ChannelCallbackHelper as AdType.NATIVE. show stores the container and calls
 * loadAd(false); if nothing is ready, the load's onAdLoaded calls loadAd() again, which now finds
 * mReady and fills the container. mShowing marks that the view is in the container, so
 * hideNativeAd reports CLOSE_AD and queues a cache-only reload only once per display.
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

public class MiNativeAd {
    private static final String TAG = MiNativeAd.class.getName();
    private IAdWorker mAdWorker;
    private String mEventType;
    private boolean mReward;
    /**
     * Set by every loadAd call; onAdLoaded shows the ad only when the latest call was not
     * cache-only.
     */
    private boolean mCache = false;
    private boolean mReady = false;
    /**
     * Kept from the last show call and reused by later loads, by hideNativeAd and by destroyAd.
     */
    private ViewGroup mContainer;
    private boolean mShowing;
    private String mPosId;

    public MiNativeAd(Activity activity, String nativePosId) {
        mPosId = nativePosId;
        init(activity);
    }

    private void init(Activity activity) {
        try {
            // No parent view is given here; loadAd takes the ad view from updateAdView and places
            // it into mContainer instead.
            mAdWorker = AdWorkerFactory
                    .getAdWorker(activity, null,
                            new MimoAdListener() {
                                @Override
                                public void onAdPresent() {
                                    mReady = false;
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.SHOW_AD,
                                            0,
                                            "native ad show.",
                                            AdType.NATIVE, mEventType, mReward);
                                }

                                @Override
                                public void onAdClick() {
                                    // A click clears mReady, so the next show triggers a fresh
                                    // load instead of reusing this ad.
                                    mReady = false;
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.CLICK_AD,
                                            0,
                                            "native ad click.",
                                            AdType.NATIVE, mEventType, mReward);
                                }

                                @Override
                                public void onAdDismissed() {
                                    // A dismissal runs the same path as a caller hiding the ad, so
                                    // the close report and the reload come from one place.
                                    hideNativeAd();
                                }

                                @Override
                                public void onAdFailed(String msg) {
                                    mReady = false;
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.ERROR_AD,
                                            1502,
                                            "native ad error," + msg,
                                            AdType.NATIVE, mEventType, mReward);
                                }

                                @Override
                                public void onAdLoaded(int i) {
                                    mReady = true;
                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                            AdCallbackType.READY_AD,
                                            0,
                                            "native ad ready.",
                                            AdType.NATIVE, mEventType, mReward);
                                    if (!mCache) {
                                        loadAd();
                                    }
                                }

                                @Override
                                public void onStimulateSuccess() {

                                }
                            }, com.xiaomi.ad.common.pojo.AdType.AD_STANDARD_NEWSFEED);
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
    public boolean hasNativeAd() {
        if (null != mAdWorker && mReady) {
            LogUtils.d(TAG, "hasNativeAd:true");
            return true;
        } else {
            LogUtils.d(TAG, "hasNativeAd:false");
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
            // Readiness comes from mReady alone, which onAdLoaded sets; a cache request with a
            // ready ad does nothing.
            if (mReady) {
                if (!isCache) {
                    // A show with no container reports ERROR_AD with code 1502 and keeps mReady,
                    // so the loaded ad stays available for a later show.
                    if (mContainer != null) {
                        mContainer.removeAllViews();
                        mContainer.setVisibility(View.VISIBLE);
                        // Old views are removed first so the container holds only the new ad view,
                        // which updateAdView returns when called with null and 0.
                        mContainer.addView(mAdWorker.updateAdView(null,
                                0));
                        mShowing = true;
                        mReady = false;
                    } else {
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                AdCallbackType.ERROR_AD,
                                1502,
                                "native container is null.",
                                AdType.NATIVE,
                                mEventType,
                                mReward);
                    }
                }
            } else {
                // The worker is recycled before each new load, dropping any earlier ad. The load
                // then asks for one ad, passing 1 as the count argument.
                mAdWorker.recycle();
                mAdWorker.load(mPosId,
                        1);
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                        AdCallbackType.REQUEST_AD,
                        0,
                        "native ad request.",
                        AdType.NATIVE, mEventType, mReward);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.ERROR_AD,
                    1502,
                    "native ad error," + e.getMessage(),
                    AdType.NATIVE, mEventType, mReward);
        }
    }

    /**
     * The container is always cleared and set to GONE. Recycling, the CLOSE_AD report and the
     * reload run only while an ad is shown, so repeated hides report close once.
     */
    public void hideNativeAd() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            mShowing = false;
            mReady = false;
            if (null != mAdWorker) {
                try {
                    mAdWorker.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.CLOSE_AD,
                    0,
                    "native ad close.",
                    AdType.NATIVE,
                    mEventType,
                    mReward);
            // Prepares the next ad for the next show without displaying it.
            cacheAd();
        }
    }

    /**
     * Passes 2000 to PluginTools.post as the delay before the cache-only load.
     */
    private void cacheAd() {
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                loadAd(true);
            }
        }, 2000);
    }

    /**
     * Unlike hideNativeAd, this reports no CLOSE_AD. Afterwards every loadAd call returns early
     * because mAdWorker is null.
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
        mShowing = false;
    }

}
