/*
 * Tests that PPAnalytics forwards events to the default analytics log only after a session starts
 * and outside debug mode, and how it names those events; it also reads manifest metadata and
 * version info.
 */
package com.garlavel.library.analyticssdk;

import static org.junit.Assert.*;

import android.content.Context;

import com.garlavel.engine.EngineCalls;
import com.garlavel.game.TestGame;
import com.zeus.sdk.plugin.defaults.DefaultAnalytics;
import com.zeus.sdk.server.SdkServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PPAnalyticsTest {
    @AfterClass public static void stop() { SdkServer.stop(); }
    /**
     * Collects logged events, cutting the 18-character prefix "analytics:onEvent," so each entry
     * starts at the event name.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DefaultAnalytics.class.getName())) {
            if (item.msg.startsWith("analytics:onEvent,")) events.add(item.msg.substring(18));
        }
        return events;
    }

    @Test
    public void sendEventReachesAnalyticsAfterStartSession() {
        TestGame.start();
        assertTrue(EngineCalls.received("PPAnalytics.nativeInit"));
        // Clearing the static instance makes getInstance build a new object that has no session
        // yet.
        PPAnalytics.instance = null;
        PPAnalytics p = PPAnalytics.getInstance();
        HashMap<String, String> map = new HashMap<>();
        map.put("k", "v");
        p.sendEvent("Level", "start", "1");
        p.startSession(null, PPAnalytics.UMENG);
        p.setDebugMode(true);
        p.sendEvent("Level", "start", map);
        // Neither the event sent before startSession nor the one sent in debug mode is logged.
        assertTrue(events().isEmpty());
        p.setDebugMode(false);
        p.sendEvent("Level", "start", "1");
        p.sendEvent("Level", "", "1");
        p.sendEvent("Level", "start", map);
        p.sendEvent("", null, map);
        // A string label puts the action in as category; an empty action gives the bare name; a
        // map joins name and action with an underscore; an empty name with no action becomes
        // Default_no_action_info.
        assertEquals(Arrays.asList("Level,{category=start}", "Level", "Level_start,{k=v}", "Default_no_action_info,{k=v}"), events());
    }

    @Test
    public void analyticsInfo() {
        Context c = RuntimeEnvironment.getApplication();
        // The test manifest sets ARES_CHANNEL to xiaomi; a missing key gives null.
        assertEquals("xiaomi", PPAnalyticsInfo.getMetaData(c, "ARES_CHANNEL"));
        assertNull(PPAnalyticsInfo.getMetaData(c, "NOPE"));
        assertEquals("AnalyticsSDK:1.0.0", PPAnalyticsInfo.getAllVersions(c));
    }
}
