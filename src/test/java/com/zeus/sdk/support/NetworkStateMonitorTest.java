/*
 * Shows that a start with no network sends no login, that turning the network off and then on
 * triggers exactly one login, and that a second off/on cycle after login sends none. The
 * NetworkInfo returned by the first TestGame.network(null) call is passed back later to restore
 * the network.
 */
package com.zeus.sdk.support;

import static org.junit.Assert.*;
import android.net.NetworkInfo;
import com.garlavel.game.TestGame;
import com.zeus.sdk.account.LoginHelper;
import com.zeus.sdk.server.SdkServer;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorTest {
    private static final String LOGIN = "/yunsdk/client/user/login";

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    @Test
    public void networkBackWithNobodyLoggedInLogsIn() {
        // The returned NetworkInfo is kept so that it can be passed back later to turn the network
        // on.
        NetworkInfo on = TestGame.network(null);
        TestGame.start();
        assertFalse(LoginHelper.isLoggedIn());
        assertTrue(SdkServer.received(LOGIN).isEmpty());
        TestGame.network(null);
        TestGame.network(on);
        TestGame.await(LoginHelper::isLoggedIn);
        assertEquals(1, SdkServer.received(LOGIN).size());
        TestGame.network(null);
        TestGame.network(on);
        TestGame.idle(300);
        assertEquals(1, SdkServer.received(LOGIN).size());
    }
}
