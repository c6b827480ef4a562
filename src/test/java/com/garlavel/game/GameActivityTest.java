package com.garlavel.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlavel.engine.EngineCalls;
import com.zeus.sdk.server.SdkServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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
        boolean initSuccess = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IFAres.class")) {
            initSuccess |= item.msg.startsWith("init result.code:1;");
        }
        assertTrue(initSuccess);
        assertTrue(EngineCalls.received("IFAres.nativeInit"));
    }
}
