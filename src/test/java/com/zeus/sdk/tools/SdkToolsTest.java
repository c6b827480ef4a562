/*
 * Tests how SdkTools.gotoMarket picks its market intent and when it grants the award. With no
 * market installed it opens a market search with no package. With com.xiaomi.market installed it
 * opens the app's details page in that package, and the samsung channel targets the Samsung store
 * component. The award comes only when the game is paused and stays paused through the 7 s wait; a
 * visit that never pauses, or one that resumes at once, gives none.
 */
package com.zeus.sdk.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.garlavel.game.GameActivity;
import com.garlavel.game.TestGame;
import com.zeus.sdk.server.SdkServer;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkToolsTest {
    private final List<String> awards = new ArrayList<>();

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    /**
     * Calls gotoMarket, captures the started intent, optionally pauses and then resumes the
     * activity, and advances the main looper by 7 s so that delayed checks run.
     */
    private Intent gotoMarket(GameActivity activity, boolean leave, boolean comeBack) {
        SdkTools.gotoMarket(data -> awards.add("award"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        Instrumentation ins = ShadowInstrumentation.getInstrumentation();
        if (leave) {
            ins.callActivityOnPause(activity);
        }
        if (comeBack) {
            ins.callActivityOnResume(activity);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        return market;
    }

    @Test
    public void gotoMarketOpensChannelMarketAndAwardsAfterLeaving() throws Exception {
        GameActivity activity = TestGame.start();
        String pkg = activity.getPackageName();
        Intent search = gotoMarket(activity, false, false);
        assertTrue(search.getDataString().startsWith("market://search?q="));
        assertNull(search.getPackage());
        // isGotoMarket stays true after a visit in which the activity never paused, and no award
        // is given.
        assertTrue(SdkTools.isGotoMarket());
        assertTrue(awards.isEmpty());
        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        shadowOf(activity.getPackageManager()).installPackage(market);
        // With the Xiaomi market installed, the details intent targets that package, and pausing
        // without resuming earns one award.
        Intent details = gotoMarket(activity, true, false);
        assertEquals("market://details?id=" + pkg, details.getDataString());
        assertEquals("com.xiaomi.market", details.getPackage());
        assertEquals(1, awards.size());
        // Resuming the activity clears isGotoMarket.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        assertFalse(SdkTools.isGotoMarket());
        // Resuming right after the pause gives no second award.
        gotoMarket(activity, true, true);
        assertEquals(1, awards.size());
        // The samsung channel targets the Samsung store component with an http details URL.
        TestGame.config("ARES_CHANNEL", "samsung");
        Intent samsung = gotoMarket(activity, false, false);
        assertEquals("com.sec.android.app.samsungapps.Main", samsung.getComponent().getClassName());
        assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=" + pkg, samsung.getDataString());
    }
}
