/*
 * Checks that PrivacyJni's show reports an analytics event to its listener and opens the privacy
 * policy activity, and that this activity loads the bundled policy page into a WebView.
 */
package com.common.android.systemfunction.privacy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garlavel.engine.EngineCalls;
import com.garlavel.game.*;
import com.zeus.sdk.server.SdkServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PrivacyJniTest {

    @AfterClass public static void stop() { SdkServer.stop(); }
    @Test
    public void showStartsPolicyAndTellsListener() {
        TestGame.reset();
        // reset clears the singleton, so it exists only after the game has started.
        assertNull(PrivacyJni.getInstance());
        GameActivity a = TestGame.start();
        assertTrue(EngineCalls.received("PrivacyJni.nativeInit"));
        List<Object> told = new ArrayList<>();
        PrivacyJni.getInstance().setAnalyticsLitener((c, ac, l, v) -> told.addAll(Arrays.asList(c, ac, l, v)));
        PrivacyJni.getInstance().show();
        // show reports category, action, a null label and the value -1 to the listener.
        assertEquals(Arrays.asList("CrossPromotion", "moregame", null, -1L), told);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyActivityForJNI.class.getName(), intent.getComponent().getClassName());
        PrivacyActivityForJNI policy = Robolectric.buildActivity(PrivacyActivityForJNI.class, intent).setup().get();
        // The WebView is the first child of the activity's content view.
        WebView web = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        // The page is loaded from the app's assets folder.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
    }
}
