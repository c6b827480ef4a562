/*
 * Checks that analytics events and playtime reports end up as log lines from DefaultAnalytics.
 * Starting the game logs a game_start playtime event. Each playtime case backdates the private
 * startTimeMillis by reflection, then calls reportPlaytime with a reason code and checks the
 * reported reason and time bucket.
 */
package com.zeus.sdk.plugin;

import static org.junit.Assert.*;
import com.garlavel.game.TestGame;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.plugin.defaults.DefaultAnalytics;
import com.zeus.sdk.server.SdkServer;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    private static String last() {
        // Message of the newest log entry tagged with DefaultAnalytics' class name.
        return TestGame.last(ShadowLog.getLogsForTag(DefaultAnalytics.class.getName())).msg;
    }

    @Test
    public void eventsAndPlaytimeBucketsReachDefaultAnalytics() throws Exception {
        TestGame.start();
        assertTrue(ShadowLog.getLogsForTag(DefaultAnalytics.class.getName()).toString()
                .contains("analytics:onEventValue,Game_Playtime_Analytics,{game_start=game_start},1"));
        AresAnalyticsAgent.onEvent("level_up");
        assertEquals("analytics:onEvent,level_up", last());
        AresAnalyticsAgent.onEvent("shop", Collections.singletonMap("item", "sword"));
        assertEquals("analytics:onEvent,shop,{item=sword}", last());
        Field start = AnalyticsManager.class.getDeclaredField("startTimeMillis");
        start.setAccessible(true);
        // Each case gives seconds since start, the reportPlaytime argument, the expected reason
        // and the bucket. Codes 1 to 4 give call_exit, game_pause, game_restart and game_destroy.
        // The buckets cover 3 s, 4 to 10 s, 11 to 30 s, 31 to 60 s, and more than 60 s.
        Object[][] cases = {{3, 1, "call_exit", "game_3s"}, {4, 2, "game_pause", "game_10s"}, {10, 3, "game_restart", "game_10s"},
                {11, 4, "game_destroy", "game_30s"}, {30, 1, "call_exit", "game_30s"}, {31, 2, "game_pause", "game_60s"},
                {60, 3, "game_restart", "game_60s"}, {61, 4, "game_destroy", "game_morethan_60s"}};
        for (Object[] c : cases) {
            // The extra 500 ms puts the time between whole seconds; for example, 10.5 s still
            // falls in game_10s, so the fraction is dropped before the bucket is picked.
            start.setLong(AnalyticsManager.getInstance(), System.currentTimeMillis() - (Integer) c[0] * 1000L - 500);
            AnalyticsManager.getInstance().reportPlaytime((Integer) c[1]);
            assertEquals("analytics:onEventValue,Game_Playtime_Analytics,{" + c[2] + "=" + c[3] + "},1", last());
        }
    }
}
