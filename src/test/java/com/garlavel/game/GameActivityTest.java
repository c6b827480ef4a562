/*
 * Starts the launcher activity and checks that SDK init succeeds end to end: the init result is
 * logged, native is told, the user plugin supports switchLogin but not logout, and the default
 * analytics plugin initialises.
 */
package com.garlavel.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlavel.engine.EngineCalls;
import com.zeus.sdk.plugin.UserManager;
import com.zeus.sdk.plugin.defaults.DefaultAnalytics;
import com.zeus.sdk.server.SdkServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    @Test
    public void launcherComesUpAndSdkReportsInitSuccess() {
        GameActivity activity = TestGame.start();

        assertFalse(activity.isFinishing());
        // Result code 1 in the IFAres log marks a successful init.
        assertTrue(TestGame.logged("IFAres.class", "init result.code:1;"));
        assertTrue(EngineCalls.received("IFAres.nativeInit"));
        assertTrue(UserManager.getInstance().isSupportMethod("switchLogin") && !UserManager.getInstance().isSupportMethod("logout"));
        assertTrue(TestGame.logged(DefaultAnalytics.class.getName(), "analytics:init"));
    }
}
