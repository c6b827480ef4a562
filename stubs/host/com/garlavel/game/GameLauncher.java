/*
 * Stand-in for the device that launches the game (the host's part and no more): the SDK server stand-in on loopback,
 * then Robolectric builds the launcher Activity as Android would, lets the SDK initialise and prints what came back.
 * Run by the README's start command; its name keeps it out of the test suite.
 */
package com.garlavel.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlavel.engine.EngineCalls;
import com.zeus.sdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void start() throws Exception {
        SdkServer.start();
        Robolectric.buildActivity(GameActivity.class).setup();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        System.out.println("==== what came back ====");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("IFAres.*|ContentValues|.*(LoginHelper|AresSDK|MiSDK)")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("==== natives the engine received ====");
        for (String call : EngineCalls.calls()) {
            System.out.println(call);
        }
        SdkServer.stop();
    }
}
