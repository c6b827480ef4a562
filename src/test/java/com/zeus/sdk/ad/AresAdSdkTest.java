/*
 * Tests AresAdSdk end to end on a started game activity. It covers initialisation and preloading,
 * banner, interstitial, reward, video and native ads with their placement and callbacks, per-scene
 * rules and daily limits, behaviour without network, and release on destroy. The test class is
 * itself the IAdListener and collects init results and awards in got, while TestGame.callbacks
 * counts callbacks by ad type, callback type and scene. Most checks show an ad, idle, then inspect
 * the content view or those counts.
 */
package com.zeus.sdk.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlavel.engine.EngineCalls;
import com.garlavel.game.GameActivity;
import com.garlavel.game.TestGame;
import com.garlavel.library.ares.ads.IFAdsManager;
import com.zeus.sdk.MiAdProxyApplication;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.base.activity.AppUpdateActivity;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.server.SdkServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AresAdSdkTest implements IAdListener {
    /**
     * Listener events in arrival order, as "init code" and "award scene"; several assertions
     * compare its whole string form.
     */
    private final List<String> got = new ArrayList<>();
    private GameActivity activity;
    private AresAdSdk adSdk;

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    @Override
    public void onInitResult(int code, String msg) {
        got.add("init " + code);
    }

    @Override
    public void onAward(String scene) {
        got.add("award " + scene);
    }

    /**
     * Each test restarts the game and fetches the singleton again, so later calls use the new
     * activity.
     */
    private void start() {
        activity = TestGame.start();
        adSdk = AresAdSdk.getInstance();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The interstitial sits as the last child of the decor view, and clicking it closes the ad.
     */
    private void clickInterstitial() {
        TestGame.lastChild(activity.getWindow().getDecorView()).performClick();
    }

    @Test
    public void initLoadsSettingsAndPreloads() {
        // Cleared first to show that start itself sets the app id.
        MiAdProxyApplication.sInitAppId = null;
        start();
        assertEquals("2882303761517411490", MiAdProxyApplication.sInitAppId);
        // isIncludeAd stays false until the ad settings arrive, so the wait below covers that
        // together with more than one READY_AD for native and interstitial ads.
        assertFalse(adSdk.isIncludeAd());
        adSdk.init(activity, this);
        assertEquals("[init 0]", got.toString());
        TestGame.await(() -> adSdk.isIncludeAd() && TestGame.callbacks("NATIVE", "READY_AD", "null") > 1
                && TestGame.callbacks("INTERSTITIAL", "READY_AD", "null") > 1);
        assertEquals(2, TestGame.callbacks("VIDEO", "READY_AD", "null"));
        // Each of the three settings documents was requested with the same app id and channel
        // query.
        for (String document : new String[]{"params", "rule", "config"}) {
            assertEquals("appId=10086&channel=xiaomi", SdkServer.received("/yunsdk/client/ad/" + document).get(0));
        }
    }

    @Test
    public void bannerShowsAtGravityMovesAndCloses() {
        start();
        TestGame.adsReady(activity);
        adSdk.showBannerAd(activity, Gravity.TOP, "main");
        TestGame.idle(200);
        ViewGroup banner = (ViewGroup) TestGame.lastChild(content());
        // The banner container is added to the content view with the requested gravity and holds
        // one ad view, and request, ready and show each fire once for scene main.
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, banner.getChildCount());
        for (String callbackType : new String[]{"REQUEST_AD", "READY_AD", "SHOW_AD"}) {
            assertEquals(callbackType, 1, TestGame.callbacks("BANNER", callbackType, "main"));
        }
        // Gravity becomes top-left; for y = 20 the top margin equals heightPixels / 5, which is 20
        // percent of the display height.
        adSdk.setBannerPosition(10, 20);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(Resources.getSystem().getDisplayMetrics().heightPixels / 5, params.topMargin);
        adSdk.closeAd(AdType.BANNER);
        // closeAd removes the banner container from its parent.
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialShowsOnceAtATimeAndTypesKeepTheirState() {
        start();
        TestGame.adsReady(activity);
        assertTrue(adSdk.hasInterstitialAd(activity, "main"));
        adSdk.showInterstitialAd(activity, "main");
        TestGame.idle(200);
        // A second show while the first interstitial is still up is ignored, so SHOW_AD counts 1.
        adSdk.showInterstitialAd(activity, "main");
        TestGame.idle(200);
        assertEquals(1, TestGame.callbacks("INTERSTITIAL", "SHOW_AD", "main"));
        ChannelCallbackHelper callbackHelper = ChannelCallbackHelper.getInstance();
        // Callback state is kept per ad type: the interstitial is at SHOW_AD while native is still
        // at READY_AD.
        assertEquals(AdCallbackType.SHOW_AD, callbackHelper.getCurrentCallbackType(AdType.INTERSTITIAL));
        assertEquals(AdCallbackType.READY_AD, callbackHelper.getCurrentCallbackType(AdType.NATIVE));
        adSdk.closeAd(AdType.INTERSTITIAL);
        // After closeAd the interstitial can be shown again.
        adSdk.showInterstitialAd(activity, "main");
        TestGame.idle(200);
        assertEquals(2, TestGame.callbacks("INTERSTITIAL", "SHOW_AD", "main"));
        clickInterstitial();
        // Clicking sets CLOSE_AD, and since this was not a reward show, no ON_REWARD fires.
        assertEquals(AdCallbackType.CLOSE_AD, callbackHelper.getCurrentCallbackType(AdType.INTERSTITIAL));
        assertEquals(0, TestGame.callbacks("INTERSTITIAL", "ON_REWARD", "main"));
    }

    @Test
    public void rewardVideoFallsBackToRewardedInterstitialAndGeneralVideoPlays() {
        // The incentive_ad switch is set before start so the first settings already carry it.
        SdkServer.setSwitches(true, Collections.singletonMap("incentive_ad", "1"));
        start();
        TestGame.adsReady(activity);
        TestGame.await(PluginTools::isWhitelist);
        ChannelCallbackHelper.getInstance().setAdListener(this);
        // hasRewardAd chooses by scene: gift has a video, main falls back to a rewarded
        // interstitial, and an unknown scene gets NONE.
        assertEquals(AdType.VIDEO, adSdk.hasRewardAd(activity, "gift"));
        assertEquals(AdType.INTERSTITIAL, adSdk.hasRewardAd(activity, "main"));
        assertEquals(AdType.NONE, adSdk.hasRewardAd(activity, "nowhere"));
        adSdk.showRewardAd(activity, "gift");
        adSdk.showRewardAd(activity, "main");
        TestGame.idle(200);
        assertEquals(1, TestGame.callbacks("VIDEO", "SHOW_AD", "gift"));
        assertEquals(1, TestGame.callbacks("INTERSTITIAL", "SHOW_AD", "main"));
        // Closing the rewarded interstitial delivers the award to the listener and to the engine.
        clickInterstitial();
        assertEquals(1, TestGame.callbacks("INTERSTITIAL", "ON_REWARD", "main"));
        assertEquals("[award main]", got.toString());
        assertTrue(EngineCalls.received("IFAdsManager.onAdsRewarded"));
        // Clicking each first child in the content view that has a click listener delivers the
        // video's award for gift, appended after main's.
        for (int child = 0; child < content().getChildCount(); child++) {
            View adView = ((ViewGroup) content().getChildAt(child)).getChildAt(0);
            if (adView != null && adView.hasOnClickListeners()) {
                adView.performClick();
            }
        }
        TestGame.idle(100);
        assertEquals("[award main, award gift]", got.toString());
        // With incentive ads off, main has no reward ad, and showRewardAd shows nothing even after
        // 2.5 seconds.
        TestGame.config("ARES_INCENTIVE_AD", "false");
        assertEquals(AdType.NONE, adSdk.hasRewardAd(activity, "main"));
        adSdk.showRewardAd(activity, "main");
        TestGame.idle(2500);
        assertEquals(1, TestGame.callbacks("INTERSTITIAL", "SHOW_AD", "main"));
        // showVideoAd for gift still plays, as the onVideoStart log entry shows.
        adSdk.showVideoAd(activity, "gift");
        TestGame.await(() -> TestGame.logged(MiVideoAd.class.getName(), "onVideoStart"));
    }

    @Test
    public void nativeAdAtARectangleAndKindsNotOffered() {
        start();
        TestGame.adsReady(activity);
        assertTrue(adSdk.hasNativeAd(activity, "main"));
        adSdk.showNativeAd(activity, "main", 10, 20, 300, 100);
        TestGame.idle(200);
        ViewGroup box = (ViewGroup) TestGame.lastChild(content());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        // The native container is placed with margins 10 and 20 and a size of 300 by 100, exactly
        // as given.
        assertEquals("10 20 300 100", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
        assertEquals(1, box.getChildCount());
        assertEquals(1, TestGame.callbacks("NATIVE", "SHOW_AD", "main"));
        // Reporting a click and a show on the container adds one CLICK_AD and a second SHOW_AD.
        adSdk.onNativeAdClick(box);
        adSdk.onNativeAdShow(box);
        assertEquals(1, TestGame.callbacks("NATIVE", "CLICK_AD", "main"));
        assertEquals(2, TestGame.callbacks("NATIVE", "SHOW_AD", "main"));
        // A native ad for scene loading requested through the engine manager logs error 1503.
        adSdk.showNativeAd(activity, "loading", IFAdsManager.getInstance());
        TestGame.idle(100);
        assertTrue(TestGame.logged("ContentValues", "ErrorCode: 1503"));
    }

    @Test
    public void rulesDecidePerSceneCountPerDayAndAreKept() {
        start();
        assertFalse(adSdk.isIncludeAd());
        TestGame.adsReady(activity);
        int views = content().getChildCount();
        // The rules allow neither of these scene and type pairs, so no view is added and loading
        // is not even requested.
        adSdk.showBannerAd(activity, Gravity.BOTTOM, "nowhere");
        adSdk.showInterstitialAd(activity, "loading");
        TestGame.idle(200);
        assertEquals(views, content().getChildCount());
        assertEquals(0, TestGame.callbacks("INTERSTITIAL", "REQUEST_AD", "loading"));
        // Four shows for scene pay, each closed by a click with a 2.1-second idle after, yield
        // only three SHOW_AD.
        for (int attempt = 0; attempt < 4; attempt++) {
            adSdk.showInterstitialAd(activity, "pay");
            TestGame.idle(200);
            clickInterstitial();
            TestGame.idle(2100);
        }
        assertEquals(3, TestGame.callbacks("INTERSTITIAL", "SHOW_AD", "pay"));
        // After a restart, isIncludeAd is true without adsReady, pay stays at three shows and main
        // shows once, so the settings and the day's count are kept.
        start();
        assertTrue(adSdk.isIncludeAd());
        adSdk.showInterstitialAd(activity, "pay");
        adSdk.showInterstitialAd(activity, "main");
        TestGame.idle(200);
        assertEquals(3, TestGame.callbacks("INTERSTITIAL", "SHOW_AD", "pay"));
        assertEquals(1, TestGame.callbacks("INTERSTITIAL", "SHOW_AD", "main"));
    }

    @Test
    public void withoutNetworkShowsReturnAndNetworkBackReloadsOnce() {
        start();
        TestGame.adsReady(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Returns the current network info so the later rounds can restore it.
        NetworkInfo network = TestGame.network(null);
        int views = content().getChildCount();
        int calls = ShadowLog.getLogsForTag("ContentValues").size();
        // With no network each show call is dropped early: no view is added and no new
        // ContentValues log line appears.
        adSdk.showBannerAd(activity, Gravity.BOTTOM, "main");
        adSdk.showInterstitialAd(activity, "main");
        adSdk.showRewardAd(activity, "gift");
        adSdk.showVideoAd(activity, "gift");
        adSdk.showNativeAd(activity, "main", 0, 0, 10, 10);
        adSdk.showExitAd(activity, "exit", () -> { });
        assertEquals(AdType.NONE, adSdk.hasRewardAd(activity, "gift"));
        TestGame.idle(200);
        assertEquals(views, content().getChildCount());
        assertEquals(calls, ShadowLog.getLogsForTag("ContentValues").size());
        // The engine's native icon path reports its failure instead: error 2004 in the log and
        // 1701 to the engine.
        adSdk.showNativeAd(activity, "loading", IFAdsManager.getInstance());
        IFAdsManager.getInstance().showNativeIconAd(0, 0, 100, 100);
        TestGame.idle(100);
        assertTrue(TestGame.logged("ContentValues", "ErrorCode: 2004"));
        assertEquals(1701, EngineCalls.args("IFAdsManager.onNativeIconAdError").get(0)[0]);
        String configPath = "/yunsdk/client/ad/config";
        int configRequests = SdkServer.received(configPath).size();
        // From now on the server asks for an update and reports ads as closed.
        SdkServer.setUpdate(true);
        SdkServer.setAdOpen(false);
        // Two rounds of network up and down make only one extra config request, and that reply
        // starts the update activity.
        for (int round = 0; round < 2; round++) {
            TestGame.network(network);
            TestGame.await(() -> SdkServer.received(configPath).size() > configRequests);
            TestGame.idle(3500);
            TestGame.network(null);
        }
        assertEquals(configRequests + 1, SdkServer.received(configPath).size());
        assertEquals(AppUpdateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestGame.network(network);
        adSdk.showExitAd(activity, "exit", () -> { });
        TestGame.idle(200);
        // With ads closed by the server, the exit ad shows nothing.
        assertEquals(0, TestGame.callbacks("INTERSTITIAL", "SHOW_AD", "exit"));
        // The server flags are put back so later tests see the default replies.
        SdkServer.setUpdate(false);
        SdkServer.setAdOpen(true);
    }

    @Test
    public void destroyReleasesEveryAdAndExitStopsTheAdSide() {
        start();
        TestGame.adsReady(activity);
        adSdk.showBannerAd(activity, Gravity.BOTTOM, "main");
        TestGame.idle(200);
        View banner = TestGame.lastChild(content());
        adSdk.showNativeAd(activity, "main", 0, 0, 100, 100);
        TestGame.idle(200);
        ViewGroup box = (ViewGroup) TestGame.lastChild(content());
        assertEquals(1, box.getChildCount());
        // Calling onDestroy directly through reflection removes the banner and empties the native
        // container.
        ReflectionHelpers.callInstanceMethod(activity, "onDestroy");
        TestGame.idle(100);
        assertNull(banner.getParent());
        assertEquals(0, box.getChildCount());
        adSdk.hideNativeAd();
        // After hideNativeAd and exit a new banner show makes no request, so REQUEST_AD stays at
        // 1.
        adSdk.exit();
        adSdk.showBannerAd(activity, Gravity.BOTTOM, "main");
        TestGame.idle(200);
        assertEquals(1, TestGame.callbacks("BANNER", "REQUEST_AD", "main"));
    }
}
