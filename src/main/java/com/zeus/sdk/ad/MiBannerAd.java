/*
 * Wraps one Mimo SDK banner worker bound to a container view and reports its lifecycle to
 * ChannelCallbackHelper. The constructor clears and shows the container and creates the worker
 * with a listener that maps each SDK event to a callback type. loadAd then requests and shows a
 * banner by ad id, and destroyAd recycles the worker. Every report carries the event type and
 * reward flag last set through setParams.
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

/**
 * 描述：小米banner 广告管理类
 */
public class MiBannerAd {
    private static final String TAG = MiBannerAd.class.getName();
    /**
     * Null when creation failed or after destroyAd; in both cases loadAd does nothing.
     */
    private IAdWorker mAdWorker;
    /**
     * Read when each callback fires, not when the worker is created, so setParams can be called
     * after the constructor and still affect later reports.
     */
    private String mEventType;
    private boolean mReward;

    public MiBannerAd(Activity activity, ViewGroup containerView) {
        init(activity, containerView);
    }

    /**
     * 设置参数
     */
    public void setParams(String eventType, boolean reward) {
        this.mEventType = eventType;
        this.mReward = reward;
    }

    private void init(Activity activity, ViewGroup containerView) {
        try {
            // Earlier children are removed and the container is made visible before the worker
            // attaches the banner to it.
            containerView.removeAllViews();
            containerView.setVisibility(View.VISIBLE);
            // Any exception during creation is only printed: mAdWorker stays null and no error
            // callback is reported.
            mAdWorker = AdWorkerFactory.getAdWorker(activity, containerView, new MimoAdListener() {
                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdPresent() {
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                            AdCallbackType.SHOW_AD,
                            0,
                            "banner ad show.",
                            AdType.BANNER,
                            mEventType,
                            mReward);
                }

                @Override
                public void onAdClick() {
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                            AdCallbackType.CLICK_AD,
                            0,
                            "banner ad click.",
                            AdType.BANNER,
                            mEventType, mReward);
                }

                @Override
                public void onAdDismissed() {
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                            AdCallbackType.CLOSE_AD,
                            0,
                            "banner ad close.",
                            AdType.BANNER,
                            mEventType,
                            mReward);
                }

                @Override
                public void onAdFailed(String msg) {
                    // Uses code 1302 with the SDK message appended, the same code loadAd reports
                    // for its own failures; for example, a message "x" becomes "banner ad
                    // error.x".
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                            AdCallbackType.ERROR_AD,
                            1302,
                            "banner ad error." + msg,
                            AdType.BANNER,
                            mEventType,
                            mReward);
                }

                @Override
                public void onAdLoaded(int i) {
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                            AdCallbackType.READY_AD,
                            0,
                            "banner ad ready.",
                            AdType.BANNER,
                            mEventType,
                            mReward);
                }
            }, com.xiaomi.ad.common.pojo.AdType.AD_BANNER);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void loadAd(String adId) {
        // Does nothing, and reports nothing, when the worker is missing, the id is null or the SDK
        // is not ready.
        if (mAdWorker != null && adId != null && MimoSdk.isSdkReady()) {
            try {
                mAdWorker.loadAndShow(adId);
            } catch (Exception e) {
                e.printStackTrace();
                // A throwing loadAndShow reports ERROR and returns, so no REQUEST report is sent
                // for that attempt.
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                        AdCallbackType.ERROR_AD,
                        1302,
                        "banner ad error," + e.getMessage(),
                        AdType.BANNER,
                        mEventType,
                        mReward);
                return;
            }
            // REQUEST is reported only after loadAndShow returns, so any listener event fired
            // synchronously inside it reaches ChannelCallbackHelper before this report.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.REQUEST_AD,
                    0,
                    "banner ad request.",
                    AdType.BANNER,
                    mEventType,
                    mReward);
        }
    }

    public void destroyAd() {
        if (mAdWorker != null) {
            try {
                // A recycle failure is only printed.
                mAdWorker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The worker is cleared even if recycle threw, so a second destroyAd does nothing and
            // later loadAd calls are skipped.
            mAdWorker = null;
        }
    }
}
