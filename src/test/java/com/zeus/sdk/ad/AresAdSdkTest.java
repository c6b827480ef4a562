package com.zeus.sdk.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlavel.engine.EngineCalls;
import com.garlavel.game.GameActivity;
import com.garlavel.game.TestGame;
import com.garlavel.library.ares.ads.IFAdsManager;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.zeus.sdk.MiAdProxyApplication;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.base.activity.AppUpdateActivity;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.PrefsUtils;
import com.zeus.sdk.server.SdkServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AresAdSdkTest implements IAdListener {
    private final List<String> got = new ArrayList<>();
    private GameActivity a;
    private AresAdSdk s;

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

    private void start() {
        a = TestGame.start();
        s = AresAdSdk.getInstance();
    }

    private void up() {
        start();
        ready();
    }

    private void ready() {
        TestGame.await(() -> s.isIncludeAd() && !PrefsUtils.getString(a, "ad_config").isEmpty() && n("NATIVE", "READY_AD", "null") > 0);
        TestGame.idle(200);
    }

    /** callbacks the game's IAdCallbackListener (IFAdsManager) logged */
    static int n(String type, String cb, String scene) {
        int k = 0;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("ContentValues")) {
            k += i.msg.endsWith("adType=" + type + ",adCallbackType=" + cb + ",eventType=" + scene) ? 1 : 0;
        }
        return k;
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            if (i.msg.contains(text)) return true;
        }
        return false;
    }

    private static View top(View g) {
        return ((ViewGroup) g).getChildAt(((ViewGroup) g).getChildCount() - 1);
    }

    private ViewGroup content() {
        return a.findViewById(android.R.id.content);
    }

    private void clickInterstitial() {
        top(a.getWindow().getDecorView()).performClick();
    }

    private static void net() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestGame.idle(100);
    }

    @Test
    public void initLoadsSettingsPreloadsAndStartsTriggers() {
        MiAdProxyApplication.sInitAppId = null;
        start();
        assertEquals("2882303761517411490", MiAdProxyApplication.sInitAppId);
        assertTrue(MimoSdk.isSdkReady());
        assertFalse(s.isIncludeAd());
        s.init(a, this);
        assertEquals("[init 0]", got.toString());
        TestGame.await(() -> s.isIncludeAd() && n("NATIVE", "READY_AD", "null") > 1 && n("INTERSTITIAL", "READY_AD", "null") > 1);
        assertEquals(2, n("VIDEO", "READY_AD", "null"));
        for (String d : new String[]{"params", "rule", "config"}) {
            assertEquals("appId=10086&channel=xiaomi", SdkServer.received("/yunsdk/client/ad/" + d).get(0));
        }
        assertTrue(logged("com.zeus.sdk.tools.AresDebugLogUtils", "[ad] ad triggers started."));
    }

    @Test
    public void bannerShowsAtGravityMovesAndCloses() {
        up();
        s.showBannerAd(a, Gravity.TOP, "main");
        TestGame.idle(200);
        ViewGroup banner = (ViewGroup) top(content());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, banner.getChildCount());
        for (String cb : new String[]{"REQUEST_AD", "READY_AD", "SHOW_AD"}) {
            assertEquals(cb, 1, n("BANNER", cb, "main"));
        }
        s.setBannerPosition(10, 20);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, p.gravity);
        assertEquals(Resources.getSystem().getDisplayMetrics().heightPixels / 5, p.topMargin);
        s.closeAd(AdType.BANNER);
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialShowsOnceAtATimeAndTypesKeepTheirState() {
        up();
        assertTrue(s.hasInterstitialAd(a, "main"));
        s.showInterstitialAd(a, "main");
        TestGame.idle(200);
        s.showInterstitialAd(a, "main");
        TestGame.idle(200);
        assertEquals(1, n("INTERSTITIAL", "SHOW_AD", "main"));
        ChannelCallbackHelper cbs = ChannelCallbackHelper.getInstance();
        assertEquals(AdCallbackType.SHOW_AD, cbs.getCurrentCallbackType(AdType.INTERSTITIAL));
        assertEquals(AdCallbackType.READY_AD, cbs.getCurrentCallbackType(AdType.NATIVE));
        s.closeAd(AdType.INTERSTITIAL);
        s.showInterstitialAd(a, "main");
        TestGame.idle(200);
        assertEquals(2, n("INTERSTITIAL", "SHOW_AD", "main"));
        clickInterstitial();
        assertEquals(AdCallbackType.CLOSE_AD, cbs.getCurrentCallbackType(AdType.INTERSTITIAL));
        assertEquals(0, n("INTERSTITIAL", "ON_REWARD", "main"));
    }

    @Test
    public void rewardVideoFallsBackToRewardedInterstitialAndGeneralVideoPlays() {
        SdkServer.setSwitches(true, Collections.singletonMap("incentive_ad", "1"));
        up();
        TestGame.await(PluginTools::isWhitelist);
        ChannelCallbackHelper.getInstance().setAdListener(this);
        assertEquals(AdType.VIDEO, s.hasRewardAd(a, "gift"));
        assertEquals(AdType.INTERSTITIAL, s.hasRewardAd(a, "main"));
        assertEquals(AdType.NONE, s.hasRewardAd(a, "nowhere"));
        s.showRewardAd(a, "gift");
        s.showRewardAd(a, "main");
        TestGame.idle(200);
        assertEquals(1, n("VIDEO", "SHOW_AD", "gift"));
        assertEquals(1, n("INTERSTITIAL", "SHOW_AD", "main"));
        clickInterstitial();
        assertEquals(1, n("INTERSTITIAL", "ON_REWARD", "main"));
        assertEquals("[award main]", got.toString());
        assertTrue(EngineCalls.received("IFAdsManager.onAdsRewarded"));
        for (int i = 0; i < content().getChildCount(); i++) {
            View v = ((ViewGroup) content().getChildAt(i)).getChildAt(0);
            if (v != null && v.hasOnClickListeners()) {
                v.performClick();
            }
        }
        TestGame.idle(100);
        assertEquals("[award main, award gift]", got.toString());
        TestGame.config("ARES_INCENTIVE_AD", "false");
        assertEquals(AdType.NONE, s.hasRewardAd(a, "main"));
        s.showRewardAd(a, "main");
        TestGame.idle(2500);
        assertEquals(1, n("INTERSTITIAL", "SHOW_AD", "main"));
        s.showVideoAd(a, "gift");
        TestGame.await(() -> logged(MiVideoAd.class.getName(), "onVideoStart"));
    }

    @Test
    public void nativeAdAtARectangleAndKindsNotOffered() {
        up();
        assertTrue(s.hasNativeAd(a, "main"));
        s.showNativeAd(a, "main", 10, 20, 300, 100);
        TestGame.idle(200);
        ViewGroup box = (ViewGroup) top(content());
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals("10 20 300 100", p.leftMargin + " " + p.topMargin + " " + p.width + " " + p.height);
        assertEquals(1, box.getChildCount());
        assertEquals(1, n("NATIVE", "SHOW_AD", "main"));
        s.onNativeAdClick(box);
        s.onNativeAdShow(box);
        assertEquals(1, n("NATIVE", "CLICK_AD", "main"));
        assertEquals(2, n("NATIVE", "SHOW_AD", "main"));
        s.hideNativeAd();
        TestGame.idle(100);
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(1, n("NATIVE", "CLOSE_AD", "main"));
        s.showNativeAd(a, "loading", IFAdsManager.getInstance());
        IFAdsManager.getInstance().showNativeIconAd(0, 0, 100, 100);
        TestGame.idle(100);
        assertTrue(logged("ContentValues", "ErrorCode: 1503"));
        assertEquals(1702, EngineCalls.args("IFAdsManager.onNativeIconAdError").get(0)[0]);
    }

    @Test
    public void rulesDecidePerSceneCountPerDayAndAreKept() {
        start();
        assertFalse(s.isIncludeAd());
        ready();
        int views = content().getChildCount();
        s.showBannerAd(a, Gravity.BOTTOM, "nowhere");
        s.showInterstitialAd(a, "loading");
        TestGame.idle(200);
        assertEquals(views, content().getChildCount());
        assertEquals(0, n("INTERSTITIAL", "REQUEST_AD", "loading"));
        for (int i = 0; i < 4; i++) {
            s.showInterstitialAd(a, "pay");
            TestGame.idle(200);
            clickInterstitial();
            TestGame.idle(2100);
        }
        assertEquals(3, n("INTERSTITIAL", "SHOW_AD", "pay"));
        start();
        assertTrue(s.isIncludeAd());
        s.showInterstitialAd(a, "pay");
        s.showInterstitialAd(a, "main");
        TestGame.idle(200);
        assertEquals(3, n("INTERSTITIAL", "SHOW_AD", "pay"));
        assertEquals(1, n("INTERSTITIAL", "SHOW_AD", "main"));
    }

    @Test
    public void withoutNetworkShowsReturnAndNetworkBackReloadsOnce() {
        up();
        assertNull(shadowOf(a).getNextStartedActivity());
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        net();
        int views = content().getChildCount();
        int calls = ShadowLog.getLogsForTag("ContentValues").size();
        s.showBannerAd(a, Gravity.BOTTOM, "main");
        s.showInterstitialAd(a, "main");
        s.showRewardAd(a, "gift");
        s.showVideoAd(a, "gift");
        s.showNativeAd(a, "main", 0, 0, 10, 10);
        s.showExitAd(a, "exit", () -> { });
        assertEquals(AdType.NONE, s.hasRewardAd(a, "gift"));
        TestGame.idle(200);
        assertEquals(views, content().getChildCount());
        assertEquals(calls, ShadowLog.getLogsForTag("ContentValues").size());
        s.showNativeAd(a, "loading", IFAdsManager.getInstance());
        IFAdsManager.getInstance().showNativeIconAd(0, 0, 100, 100);
        TestGame.idle(100);
        assertTrue(logged("ContentValues", "ErrorCode: 2004"));
        assertEquals(1701, EngineCalls.args("IFAdsManager.onNativeIconAdError").get(0)[0]);
        String cfg = "/yunsdk/client/ad/config";
        int c = SdkServer.received(cfg).size();
        SdkServer.setUpdate(true);
        for (int i = 0; i < 2; i++) {
            shadowOf(cm).setActiveNetworkInfo(on);
            net();
            TestGame.await(() -> SdkServer.received(cfg).size() > c);
            TestGame.idle(3500);
            shadowOf(cm).setActiveNetworkInfo(null);
            net();
        }
        assertEquals(c + 1, SdkServer.received(cfg).size());
        assertEquals(AppUpdateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        SdkServer.setUpdate(false);
    }

    @Test
    public void destroyReleasesEveryAdAndExitStopsTheAdSide() {
        up();
        s.showBannerAd(a, Gravity.BOTTOM, "main");
        TestGame.idle(200);
        View banner = top(content());
        s.showNativeAd(a, "main", 0, 0, 100, 100);
        TestGame.idle(200);
        ViewGroup box = (ViewGroup) top(content());
        assertEquals(1, box.getChildCount());
        ReflectionHelpers.callInstanceMethod(a, "onDestroy");
        TestGame.idle(100);
        assertNull(banner.getParent());
        assertEquals(0, box.getChildCount());
        s.exit();
        s.showBannerAd(a, Gravity.BOTTOM, "main");
        TestGame.idle(200);
        assertEquals(1, n("BANNER", "REQUEST_AD", "main"));
    }
}
