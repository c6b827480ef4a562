/*
 * Wraps one Mimo video ad worker that plays into a ViewGroup supplied by the caller. The
 * constructor builds the worker and attaches a listener. loadAd recycles the worker and requests a
 * new ad, hasVideo reports whether it is ready, and show either displays a ready ad or starts a
 * load instead. When a video finishes, the listener reloads at once, so each completed play leads
 * straight into fetching the next ad. destroyAd recycles the worker and drops it, after which
 * every method that needs the worker does nothing or returns false.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoVideoListener;
import com.xiaomi.ad.common.pojo.AdType;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MiVideoAd {

    private final static String TAG = MiVideoAd.class.getName();
    /**
     * Two worker threads run the blocking show-and-play calls, so they do not run in the task that
     * show posts; each call to show submits one new task here.
     */
    private Executor mExecutor = Executors.newFixedThreadPool(2);

    /**
     * Null when the factory call in init failed or after destroyAd, and every public method checks
     * it before use.
     */
    private IVideoAdWorker mVideoAdWorker;
    private String mEventType;
    private boolean mReward;
    private ViewGroup mContainer;

    /**
     * Only keeps the container here; the container is first used when show runs, not during init.
     */
    public MiVideoAd(final Activity context, final String videoPosId, ViewGroup viewGroup) {
        mContainer = viewGroup;
        init(context, videoPosId);
    }

    private void init(final Activity context, final String videoPosId) {
        try {
            // An exception from the factory leaves this field null. An exception from setListener
            // leaves a worker with no listener, so completed videos would not trigger a reload.
            mVideoAdWorker = AdWorkerFactory.getVideoAdWorker(context, videoPosId, AdType.AD_PLASTER_VIDEO);
            mVideoAdWorker.setListener(new MimoVideoListener() {
                @Override
                public void onVideoStart() {
                    LogUtils.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogUtils.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.d(TAG, "onVideoComplete");
                    // Starting the next load as soon as a video completes lets hasVideo turn true
                    // again without the caller calling loadAd.
                    loadAd();
                }

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdPresent() {
                    LogUtils.d(TAG, "onAdPresent");
                }

                @Override
                public void onAdClick() {
                    LogUtils.d(TAG, "onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    LogUtils.d(TAG, "onAdDismissed");
                }

                @Override
                public void onAdFailed(String msg) {
                    LogUtils.d(TAG, "onAdFailed:" + msg);
                }

                @Override
                public void onAdLoaded(int i) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParams(String eventType, boolean reward) {
        mEventType = eventType;
        mReward = reward;
    }

    public void loadAd() {
        try {
            if (mVideoAdWorker != null) {
                // The previous ad is recycled first, and load is then called only when the worker
                // does not report ready, so a ready worker is not asked to load again.
                mVideoAdWorker.recycle();
                if (!mVideoAdWorker.isReady()) {
                    mVideoAdWorker.load();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasVideo() {
        try {
            if (mVideoAdWorker != null) {
                // Falls through to false when the worker is null or when isReady throws.
                return mVideoAdWorker.isReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void show() {
        if (mVideoAdWorker != null) {
            try {
                // A worker that is not ready is not shown; the call starts a load instead, so show
                // can be called again once hasVideo returns true.
                if (mVideoAdWorker.isReady()) {
                    PluginTools.post(new Runnable() {
                        @Override
                        public void run() {
                            // The container is emptied inside the posted task before the show task
                            // is queued, so the ad view replaces whatever the container held.
                            mContainer.removeAllViews();
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mVideoAdWorker.show(mContainer);
                                        mVideoAdWorker.play();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void destroyAd() {
        if (mVideoAdWorker != null) {
            try {
                mVideoAdWorker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropping the reference makes later loadAd, hasVideo and show calls no-ops, so
            // playing again needs a new MiVideoAd.
            mVideoAdWorker = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
        }

    }


}
