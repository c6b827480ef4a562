/*
 * Robolectric tests that run the game through SDK lifecycle, payment and exit calls and count the
 * ads shown, using TestGame callback counters keyed by ad type, action and scene. The first test
 * backdates the splash trigger's stop time so that a resume launches the splash activity. It then
 * repeats stop/resume pairs through away() to show which steps hold back the "switchin"
 * interstitial. The other tests check that the splash page gives up without rules or network, and
 * that pay results and exit show interstitials for the "pay" and "exit" scenes.
 */
package com.zeus.sdk.ad.trigger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.garlavel.game.GameActivity;
import com.garlavel.game.TestGame;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.tool.AdInitializer;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.tools.SdkTools;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TriggerManagerTest {
    private GameActivity activity;

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    /**
     * Counts interstitial SHOW_AD callbacks for one scene; later assertions rise from 1 to 2
     * across calls, so the count accumulates over the test.
     */
    private static int shown(String scene) {
        return TestGame.callbacks("INTERSTITIAL", "SHOW_AD", scene);
    }

    private void clickInterstitial() {
        // Clicks the last child of the decor view, which the tests use as the shown interstitial.
        TestGame.lastChild(activity.getWindow().getDecorView()).performClick();
    }

    /**
     * Simulates leaving and returning: onStop, then onResume, then 1.5 s of idle time so a delayed
     * show can run, and finally reads the switch-in count.
     */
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
        activity = TestGame.start();
        TestGame.adsReady(activity);
        AresSDK.getInstance().onStop();
        // Reaches the private splashTrigger inside AdInitializer's static triggerManager by
        // reflection.
        Object trigger = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AdInitializer.class, "triggerManager"), "splashTrigger");
        // Moving lastStopTime 61000 ms into the past makes the absence look longer than a minute,
        // so this resume picks the splash page rather than the interstitial.
        ReflectionHelpers.setField(trigger, "lastStopTime", System.currentTimeMillis() - 61000);
        AresSDK.getInstance().onResume();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashInterstitialAdActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one activity was started, and it is the splash page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Robolectric does not launch the started intent itself, so the splash activity is built
        // from the captured intent.
        Activity splashActivity = Robolectric.buildActivity(SplashInterstitialAdActivity.class, next).setup().get();
        TestGame.idle(200);
        assertFalse(splashActivity.isFinishing());
        assertEquals(1, TestGame.callbacks("SPLASH", "SHOW_AD", "switchin"));
        // The splash page is still open after 200 ms with one SPLASH callback, and has closed by
        // itself 3 s later.
        TestGame.idle(3000);
        assertTrue(splashActivity.isFinishing());
        assertEquals(0, away()); // back from the splash page itself
        assertEquals(1, away()); // under a minute away: the interstitial
        // A click on the interstitial, opening the market, a pay result and an off-hook call state
        // are each followed by an away() whose count stays at 1, so each of these holds back the
        // next switch-in interstitial.
        clickInterstitial();
        assertEquals(1, away());
        SdkTools.gotoMarket(data -> { });
        assertEquals(1, away());
        AresSDK.getInstance().onResult(37, "paying");
        assertEquals(1, away());
        shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(1, away());
        assertEquals(2, away()); // nothing left that blocks it
    }

    @Test
    public void splashFailsWithoutRulesOrNetwork() {
        TestGame.start();
        // Right after start, before isIncludeAd turns true, the splash page finishes at once.
        assertTrue(splash().isFinishing());
        TestGame.await(AresAdSdk.getInstance()::isIncludeAd);
        // Passing null leaves the device without a network, as the logged failure message below
        // shows.
        TestGame.network(null);
        assertTrue(splash().isFinishing());
        assertTrue(TestGame.logged(SplashInterstitialAdActivity.class.getName(),
                "splash ad failed:network is unavailable,can't show splash ad."));
    }

    @Test
    public void payFailureAndExitEventShowTheirAds() {
        activity = TestGame.start();
        TestGame.adsReady(activity);
        // With ARES_NEED_PACKAGE true, a failed pay result (code 11) shows no interstitial. With
        // it false, a cancelled result (code 33) shows one for the "pay" scene.
        TestGame.config("ARES_NEED_PACKAGE", "true");
        AresSDK.getInstance().onResult(11, "failed");
        TestGame.idle(200);
        assertEquals(0, shown("pay"));
        TestGame.config("ARES_NEED_PACKAGE", "false");
        AresSDK.getInstance().onResult(33, "cancelled");
        TestGame.idle(200);
        assertEquals(1, shown("pay"));
        clickInterstitial();
        // After the pay interstitial is clicked, exitSDK opens an alert dialog and shows one
        // interstitial for the "exit" scene.
        AresPlatform.getInstance().exitSDK();
        TestGame.idle(200);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shown("exit"));
    }
}
