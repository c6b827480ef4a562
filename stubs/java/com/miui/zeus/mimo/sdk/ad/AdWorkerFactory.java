// Stand-in for Xiaomi's ad SDK (MiMo): its workers fetch nothing. A load answers onAdLoaded (onAdFailed for an empty
// position id or before MimoSdk.init); a show presents a view, which counts as a click and closes when tapped;
// a splash closes by itself after 3 seconds. Every answer comes later on the main thread, as the real SDK's do.
// The view is one solid colour per ad kind, with the kind's name as its word.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    // one colour per AdType, in its order: banner, interstitial, native, reward, splash, video
    private static final int[] COLORS = {0xFF1565C0, 0xFF6A1B9A, 0xFF2E7D32, 0xFFC62828, 0xFFEF6C00, 0xFF00695C};

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
        Worker worker = new Worker(context, container, adType);
        worker.listener = listener;
        return worker;
    }

    public static IVideoAdWorker getVideoAdWorker(Context context, String positionId, AdType adType) {
        Worker worker = new Worker(context, null, adType);
        worker.positionId = positionId;
        return worker;
    }

    private static class Worker implements IAdWorker, IVideoAdWorker {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Context context;
        private final ViewGroup container;
        private final AdType adType;
        private MimoAdListener listener;
        private String positionId;
        private boolean ready;
        private View adView;

        Worker(Context context, ViewGroup container, AdType adType) {
            this.context = context;
            this.container = container;
            this.adType = adType;
        }

        @Override
        public void setListener(MimoVideoListener listener) {
            this.listener = listener;
        }

        @Override
        public void load(String positionId) {
            this.positionId = positionId;
            load();
        }

        @Override
        public void load(String positionId, int count) {
            load(positionId);
        }

        @Override
        public void load() {
            handler.post(() -> {
                if (TextUtils.isEmpty(positionId) || !MimoSdk.isSdkReady()) {
                    listener.onAdFailed("no ad: empty position id or sdk not ready");
                    return;
                }
                ready = true;
                listener.onAdLoaded(1);
            });
        }

        @Override
        public void loadAndShow(String positionId) {
            load(positionId);
            handler.post(this::show);
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void show() {
            show(container);
        }

        @Override
        public void show(ViewGroup group) {
            handler.post(() -> {
                if (ready && group != null) {
                    group.addView(updateAdView(null, 0));
                }
            });
        }

        @Override
        public View updateAdView(View convertView, int index) {
            ready = false;
            TextView view = new TextView(context);
            view.setText(adType.name());
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(COLORS[adType.ordinal()]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(16, 16, 16, 16);
            adView = view;
            adView.setOnClickListener(v -> {
                listener.onAdClick();
                dismiss();
            });
            if (adType == AdType.AD_SPLASH) {
                handler.postDelayed(this::dismiss, 3000);
            }
            handler.post(listener::onAdPresent);
            return adView;
        }

        @Override
        public void play() {
            handler.post(((MimoVideoListener) listener)::onVideoStart);
        }

        private void dismiss() {
            if (adView == null || adView.getParent() == null) {
                return;
            }
            ((ViewGroup) adView.getParent()).removeView(adView);
            if (listener instanceof MimoVideoListener) {
                ((MimoVideoListener) listener).onVideoComplete();
            }
            listener.onAdDismissed();
        }

        @Override
        public void recycle() {
            ready = false;
            if (adView != null && adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView = null;
        }
    }
}
