/*
 * Hosts a full-screen splash ad: a FrameLayout created in code is passed to AresAdSdk.showSplashAd
 * as the container, under the scene "switchin". The activity finishes when the ad closes or fails,
 * so it lasts only as long as the ad; load, show and click events are only logged.
 */
package com.zeus.sdk.ad.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.tools.LogUtils;

/**
 * 切回游戏时的开屏广告，广告结束后关闭
 */
public class SplashInterstitialAdActivity extends Activity {
    private static final String TAG = SplashInterstitialAdActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 本页盖住游戏，回到游戏时不再触发切入广告
        ChannelCallbackHelper.skipSwitchAd = true;
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AresAdSdk.getInstance().showSplashAd(this, container, "switchin", new ISplashAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.d(TAG, "splash ad loaded.");
            }

            @Override
            public void onAdShow(AdChannel channel) {
                LogUtils.d(TAG, "splash ad show:" + channel);
            }

            @Override
            public void onAdClick() {
                LogUtils.d(TAG, "splash ad click.");
            }

            @Override
            public void onAdClose() {
                // Closing the ad ends this activity and returns the user to the screen beneath it.
                finish();
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtils.e(TAG, "splash ad failed:" + msg);
                // Finishing on failure as well keeps an empty container from staying on screen.
                finish();
            }
        });
    }
}
