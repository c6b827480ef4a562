/*
 * Loads and shows a Mimo SDK splash ad into a given container in one step. It reports request,
 * show, click, close and error events to ChannelCallbackHelper, always with the reward flag false.
 * Each event is also forwarded to the optional ISplashAdListener, which is how the caller learns
 * the splash finished or failed. If the SDK is not ready at construction, init is retried once
 * later, and a second not-ready check fails through the listener.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

public class MiSplashAd {
    private static final String TAG = MiSplashAd.class.getName();
    private IAdWorker mWorker;
    private String mEventType;
    /**
     * May be null; every call on it is guarded.
     */
    private ISplashAdListener mListener;

    public MiSplashAd(final Activity activity, final ViewGroup container,
                      final String splashPosId, String eventType,
                      ISplashAdListener listener) {
        mEventType = eventType;
        mListener = listener;
        // When the SDK is not ready yet, init runs once more through PluginTools.post with 400 as
        // its delay; there is no further retry.
        if (MimoSdk.isSdkReady()) {
            init(activity, container, splashPosId);
        } else {
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    init(activity, container, splashPosId);
                }
            }, 400);
        }
    }

    private void init(final Activity activity, ViewGroup container, String splashPosId) {
        // Reached on the delayed attempt when the SDK is still not ready. Only the listener hears
        // of it: no ERROR_AD is reported and no worker is created.
        if (!MimoSdk.isSdkReady()) {
            if (null != mListener) {
                mListener.onAdFailed("isSdkReady false");
            }
            return;
        }
        try {
            // REQUEST_AD is reported before the worker is built, so if getAdWorker or loadAndShow
            // throws, the catch block follows it with ERROR_AD.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.REQUEST_AD,
                    0,
                    "splash ad request.",
                    AdType.SPLASH, mEventType, false);
            mWorker = AdWorkerFactory.getAdWorker(activity,
                    container,
                    new MimoAdListener() {
                        @Override
                        public void onAdPresent() {
                            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                    AdCallbackType.SHOW_AD,
                                    0,
                                    "splash ad show.",
                                    AdType.SPLASH, mEventType, false);
                            if (null != mListener) {
                                mListener.onAdShow(AdChannel.XIAOMI_AD);
                            }
                        }

                        @Override
                        public void onAdClick() {
                            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                    AdCallbackType.CLICK_AD,
                                    0,
                                    "splash ad click.",
                                    AdType.SPLASH, mEventType, false);
                            if (null != mListener) {
                                mListener.onAdClick();
                            }
                        }

                        @Override
                        public void onAdDismissed() {
                            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                    AdCallbackType.CLOSE_AD,
                                    0,
                                    "splash ad close.",
                                    AdType.SPLASH, mEventType, false);
                            if (null != mListener) {
                                mListener.onAdClose();
                            }
                        }

                        @Override
                        public void onAdFailed(String msg) {
                            // Failures use code 0 and a fixed message on the channel callback; the
                            // SDK's message goes only to the listener.
                            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                                    AdCallbackType.ERROR_AD,
                                    0,
                                    "splash ad error.",
                                    AdType.SPLASH, mEventType, false);
                            if (null != mListener) {
                                mListener.onAdFailed(msg);
                            }
                        }

                        // A finished load is forwarded only to the listener; no READY_AD is
                        // reported for splash ads.
                        @Override
                        public void onAdLoaded(int i) {
                            if (null != mListener) {
                                mListener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onStimulateSuccess() {

                        }
                    },
                    com.xiaomi.ad.common.pojo.AdType.AD_SPLASH);
            // Loads and displays in one call, so there is no separate ready check or show step.
            mWorker.loadAndShow(splashPosId);
        } catch (Exception e) {
            e.printStackTrace();
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD,
                    AdCallbackType.ERROR_AD,
                    0,
                    "splash ad error.",
                    AdType.SPLASH, mEventType, false);
            // The exception message, which may be null, is passed to the listener as the failure
            // reason.
            if (null != mListener) {
                mListener.onAdFailed(e.getMessage());
            }
        }
    }

    /**
     * Releases the worker; calling it again, or before init has created a worker, does nothing.
     */
    public void destroyAd() {
        if (null != mWorker) {
            try {
                mWorker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWorker = null;
        }
    }

}
