package com.zeus.sdk.ad.trigger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.garlavel.game.GameActivity;
import com.garlavel.game.TestGame;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.tool.AdInitializer;
import com.zeus.sdk.ad.tool.PrefsUtils;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.tools.SdkTools;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TriggerManagerTest {
    private GameActivity a;

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    private void up() {
        a = TestGame.start();
        TestGame.await(() -> AresAdSdk.getInstance().isIncludeAd() && !PrefsUtils.getString(a, "ad_config").isEmpty()
                && n("NATIVE,adCallbackType=READY_AD,eventType=null") > 0);
        TestGame.idle(200);
    }

    /** callbacks the game's IAdCallbackListener (IFAdsManager) logged */
    private static int n(String tail) {
        int k = 0;
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("ContentValues")) {
            k += i.msg.endsWith(tail) ? 1 : 0;
        }
        return k;
    }

    private static int shown(String scene) {
        return n("INTERSTITIAL,adCallbackType=SHOW_AD,eventType=" + scene);
    }

    private void clickInterstitial() {
        ViewGroup d = (ViewGroup) a.getWindow().getDecorView();
        d.getChildAt(d.getChildCount() - 1).performClick();
    }

    private static int away() {
        AresSDK.getInstance().onStop();
        AresSDK.getInstance().onResume();
        TestGame.idle(1500);
        return shown("switchin");
    }

    private Activity splash() {
        return Robolectric.buildActivity(SplashInterstitialAdActivity.class).setup().get();
    }

    @Test
    public void backInTheGameShowsSwitchInSplashOrInterstitial() {
        up();
        AresSDK.getInstance().onStop();
        Object trigger = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AdInitializer.class, "triggerManager"), "splashTrigger");
        ReflectionHelpers.setField(trigger, "lastStopTime", System.currentTimeMillis() - 61000);
        AresSDK.getInstance().onResume();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashInterstitialAdActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        Activity sp = Robolectric.buildActivity(SplashInterstitialAdActivity.class, next).setup().get();
        TestGame.idle(200);
        assertFalse(sp.isFinishing());
        assertEquals(1, n("SPLASH,adCallbackType=SHOW_AD,eventType=switchin"));
        TestGame.idle(3000);
        assertTrue(sp.isFinishing());
        assertEquals(0, away()); // back from the splash page itself
        assertEquals(1, away()); // under a minute away: the interstitial
        clickInterstitial();
        assertEquals(1, away());
        SdkTools.gotoMarket(data -> { });
        assertEquals(1, away());
        AresSDK.getInstance().onResult(37, "paying");
        assertEquals(1, away());
        shadowOf(a.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(1, away());
        assertEquals(2, away()); // nothing left that blocks it
    }

    @Test
    public void splashFailsWithoutRulesOrNetwork() {
        a = TestGame.start();
        assertTrue(splash().isFinishing());
        TestGame.await(AresAdSdk.getInstance()::isIncludeAd);
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(splash().isFinishing());
        assertTrue(ShadowLog.getLogsForTag(SplashInterstitialAdActivity.class.getName()).stream()
                .anyMatch(i -> i.msg.equals("splash ad failed:network is unavailable,can't show splash ad.")));
    }

    @Test
    public void payFailureAndExitEventShowTheirAds() {
        up();
        TestGame.config("ARES_NEED_PACKAGE", "true");
        AresSDK.getInstance().onResult(11, "failed");
        TestGame.idle(200);
        assertEquals(0, shown("pay"));
        TestGame.config("ARES_NEED_PACKAGE", "false");
        AresSDK.getInstance().onResult(33, "cancelled");
        TestGame.idle(200);
        assertEquals(1, shown("pay"));
        clickInterstitial();
        AresPlatform.getInstance().exitSDK();
        TestGame.idle(200);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shown("exit"));
    }
}
