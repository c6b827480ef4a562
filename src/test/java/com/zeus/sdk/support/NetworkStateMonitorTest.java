package com.zeus.sdk.support;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.garlavel.game.TestGame;
import com.zeus.sdk.account.LoginHelper;
import com.zeus.sdk.server.SdkServer;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateMonitorTest {
    private static final String LOGIN = "/yunsdk/client/user/login";

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    private static void network(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestGame.idle(100);
    }

    @Test
    public void networkBackWithNobodyLoggedInLogsIn() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo on = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(null);
        TestGame.start();
        assertFalse(LoginHelper.isLoggedIn());
        assertTrue(SdkServer.received(LOGIN).isEmpty());
        network(null);
        network(on);
        TestGame.await(LoginHelper::isLoggedIn);
        assertEquals(1, SdkServer.received(LOGIN).size());
        network(null);
        network(on);
        TestGame.idle(300);
        assertEquals(1, SdkServer.received(LOGIN).size());
    }
}
