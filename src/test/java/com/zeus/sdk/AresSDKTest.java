/*
 * Drives a started game activity through its lifecycle and checks that AresSDK forwards each event
 * to a registered activity callback. It also checks that the default analytics logs play-time
 * entries for pause, restart and destroy, and that LifecycleChecker's list of uncalled methods
 * shrinks to match. A dynamic proxy records the callback's method names instead of implementing
 * each one, so the number of distinct names is what the test asserts.
 */
package com.zeus.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Configuration;
import com.garlavel.game.GameActivity;
import com.garlavel.game.TestGame;
import com.zeus.sdk.base.IActivityCallback;
import com.zeus.sdk.plugin.defaults.DefaultAnalytics;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.support.LifecycleChecker;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AresSDKTest {

    /**
     * Stops the local SdkServer once every test in the class has run.
     */
    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    /**
     * Clears the shadow log first, so the returned string holds only the checker's fresh report.
     */
    private static String uncalled() {
        ShadowLog.clear();
        LifecycleChecker.getInstance().logUncalledMethods();
        return ShadowLog.getLogsForTag(LifecycleChecker.class.getName()).toString();
    }

    @Test
    public void lifecycleReachesEveryCallbackAndChecker() {
        GameActivity activity = TestGame.start();
        Set<String> seen = new HashSet<>();
        AresSDK.getInstance().setActivityCallback((IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IActivityCallback.class}, (p, m, a) -> seen.add(m.getName()) ? null : null));
        String before = uncalled();
        // Right after start, onPause and onDestroy are reported as uncalled while onCreate is not,
        // since start already created the activity.
        assertTrue(before.contains("未调用接口:onPause") && before.contains("未调用接口:onDestroy") && !before.contains("onCreate"));
        Instrumentation ins = ShadowInstrumentation.getInstrumentation();
        // Eleven distinct events follow (pause, stop, restart, start, resume, new intent, activity
        // result, configuration change, permissions result, back press, destroy), matching the
        // size asserted on seen.
        ins.callActivityOnPause(activity);
        ins.callActivityOnStop(activity);
        ins.callActivityOnRestart(activity);
        ins.callActivityOnStart(activity);
        ins.callActivityOnResume(activity);
        ins.callActivityOnNewIntent(activity, new Intent());
        shadowOf(activity).callOnActivityResult(1, 0, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onBackPressed();
        ins.callActivityOnDestroy(activity);
        TestGame.idle(50);
        assertEquals(11, seen.size());
        String playtime = ShadowLog.getLogsForTag(DefaultAnalytics.class.getName()).toString();
        assertTrue(playtime, playtime.contains("{game_pause=") && playtime.contains("{game_restart=") && playtime.contains("{game_destroy="));
        String after = uncalled();
        // Afterwards the lifecycle methods are gone from the report, while checkPay, which this
        // test never triggers, is still listed.
        assertTrue(after.contains("未调用接口:checkPay") && !after.contains("onPause") && !after.contains("onDestroy"));
    }
}
