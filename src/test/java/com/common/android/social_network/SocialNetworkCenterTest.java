package com.common.android.social_network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;

import com.garlavel.engine.EngineCalls;
import com.garlavel.game.*;
import com.zeus.sdk.server.SdkServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkCenterTest {

    @AfterClass public static void stop() { SdkServer.stop(); }
    @Test
    public void networksAndShare() {
        GameActivity a = TestGame.start();
        SocialNetworkCenter center = SocialNetworkCenter.getInstance();
        assertTrue(EngineCalls.received("SocialNetworkCenter.nativeInit"));
        // Network ids 3568 and 3570 map to the two network classes; 3569 has none, so the lookup
        // gives null.
        assertTrue(center.getNetWork(3568) instanceof FaceBookNetwork);
        assertTrue(center.getNetWork(3570) instanceof NativeNetwork);
        assertNull(center.getNetWork(3569));
        center.shareWithImage("/sdcard/a.png");
        // The share starts a chooser Intent, and the real SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("file:///sdcard/a.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // leaving the app as Android does: death on a file:// Uri for apps that target 24 or later
        if (a.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        }
        // prepareToLeaveProcess is where Android checks the outgoing intent for exposed file Uris;
        // with the StrictMode death penalty on, the test fails if this call throws.
        ReflectionHelpers.callInstanceMethod(chooser, "prepareToLeaveProcess", ClassParameter.from(Context.class, a));
    }

    @Test
    public void activityResultReachesNativeUntilDestroy() {
        GameActivity a = TestGame.start();
        Intent filter = new Intent(SocialNetworkCenter.FILTTER);
        // A receiver for this action must already be registered on the application once the game
        // has started.
        assertTrue(shadowOf(a.getApplication()).hasReceiverForIntent(filter));
        // Request code 99 is ignored: no native result call follows it.
        shadowOf(a).callOnActivityResult(99, -1, null);
        // idle runs the main looper in 50 ms steps so posted work has finished before the check.
        TestGame.idle(100);
        assertFalse(EngineCalls.received("SocialNetworkCenter.nativeNetworkResult"));
        shadowOf(a).callOnActivityResult(100, -1, new Intent());
        TestGame.idle(100);
        // Request code 100 with resultCode -1 (RESULT_OK) reaches native with the single argument
        // 1.
        assertArrayEquals(new Object[]{1}, EngineCalls.args("SocialNetworkCenter.nativeNetworkResult").get(0));
        new Instrumentation().callActivityOnDestroy(a);
        TestGame.idle(100);
        // Destroying the activity must unregister the receiver.
        assertFalse(shadowOf(a.getApplication()).hasReceiverForIntent(filter));
    }
}
