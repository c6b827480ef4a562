/*
 * Tests the channel auto-switch config. start() gives the mock server a master flag and key/value
 * switches, starts the game and waits until the config is cached in shared preferences under
 * "channel_auto_switch". The first test reads the switches after login, then reruns offline and
 * shows that the cache answers without a new request and that setOpenAll opens every key. The
 * second test covers the white list while the master switch is off, its dependence on channel and
 * config, parsing with fromJson, and unpacked mode, which sends no request.
 */
package com.zeus.sdk.core.autoswitch;

import static com.zeus.sdk.core.autoswitch.AutoSwitchManager.*;
import static com.garlavel.game.TestGame.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.garlavel.game.TestGame;
import com.garlavel.library.ares.IFAres;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.support.SharedPrefsHelper;
import com.zeus.sdk.tools.InnerTools;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AutoSwitchManagerTest {
    /**
     * Server path of the switch request; request counts on it prove whether a load went to the
     * network.
     */
    private static final String PATH = C + "channel/autoSwitch";

    @AfterClass
    public static void stop() { SdkServer.stop(); }

    private static void start(boolean open, String... kv) {
        Map<String, String> m = new HashMap<>();
        // kv is read as key/value pairs, so it must have an even length, or kv[i + 1] goes out of
        // bounds.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        SdkServer.setSwitches(open, m);
        TestGame.start();
        TestGame.await(() -> !SharedPrefsHelper.loadString(AresSDK.getInstance().getApplication(), "channel_auto_switch").isEmpty());
    }

    @Test
    public void switchesLoadedAfterLoginAndCachedOffline() throws Exception {
        start(true, "showBuy", "1", "showMarket", "0");
        IFAres ares = IFAres.getInstance();
        assertTrue(ares.showBuyButton());
        // showBuy "1" reads as on and showMarket "0" as off; an unknown key and the empty key are
        // both off.
        assertFalse(ares.showRatingntrance());
        assertFalse(ares.getSwitchState("other"));
        assertFalse(isSwitchEnabled(""));
        assertTrue(isSwitchOpen());
        assertEquals("xiaomi", body("channel/autoSwitch").getString("channel"));
        // a next run without network: no request, the cached config answers
        network(null);
        // Counts the requests so far, so an equal count afterwards shows the rerun sent none.
        int sent = SdkServer.received(PATH).size();
        TestGame.start();
        loadChannelAutoSwitch();
        assertTrue(isSwitchOpen());
        assertTrue(isSwitchEnabled("showBuy"));
        assertFalse(isSwitchEnabled("showMarket"));
        // setOpenAll turns on showMarket even though its stored value is "0".
        setOpenAll();
        assertTrue(isSwitchEnabled("showMarket"));
        // Idle time lets any late request arrive before the count is compared.
        TestGame.idle(200);
        assertEquals(sent, SdkServer.received(PATH).size());
    }

    @Test
    public void incentiveAdAndInterstitialRulesAndUnpackedMode() throws Exception {
        SdkServer.setAdLegalized(true);
        start(false, "incentive_ad", "0", "showBuy", "1");
        // Waits until the legalized flag from the server is stored as "true".
        TestGame.await(() -> "true".equals(InnerTools.getStringFromSP("ad_is_legalized")));
        assertTrue(isSwitchEnabled("incentive_ad")); // white list while the master switch is off
        // With the master switch off, showBuy is off although its value is "1", while
        // invokeInterstitial is on without being listed.
        assertFalse(isSwitchEnabled("showBuy"));
        assertTrue(isSwitchEnabled("invokeInterstitial"));
        // The incentive_ad white list holds only for channel xiaomi with ARES_INCENTIVE_AD true;
        // vivo, or false, turns it off.
        TestGame.config("ARES_CHANNEL", "vivo");
        assertFalse(isSwitchEnabled("incentive_ad"));
        TestGame.config("ARES_CHANNEL", "xiaomi");
        TestGame.config("ARES_INCENTIVE_AD", "false");
        assertFalse(isSwitchEnabled("incentive_ad"));
        TestGame.config("ARES_INCENTIVE_AD", "true");
        // In a parsed config with open true, value "0" turns off both keys that the manager
        // reported as on above.
        AutoSwitchConfig open = AutoSwitchConfig.fromJson(JSON.parseObject("{open:true,switches:["
                + "{switchKey:'incentive_ad',switchValue:'0'},{switchKey:'invokeInterstitial',switchValue:'0'}]}"));
        assertFalse(open.isSwitchOn("incentive_ad"));
        assertFalse(open.isSwitchOn("invokeInterstitial"));

        // In unpacked mode, loading sends no request, and showBuy reads as enabled although the
        // master switch is off.
        TestGame.config("ARES_UNPACKED_MODE", "true");
        int sent = SdkServer.received(PATH).size();
        loadChannelAutoSwitch();
        assertTrue(isSwitchEnabled("showBuy"));
        TestGame.idle(200);
        assertEquals(sent, SdkServer.received(PATH).size());
    }
}
