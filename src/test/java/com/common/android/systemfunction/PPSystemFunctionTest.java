/*
 * Robolectric tests for PPSystemFunction, the game's bridge to platform services: network state,
 * storage path, app version, asset listing, media scanning, toasts, alert dialogs and store links
 * for rating. Each test starts a fresh game, after which the singleton is reachable through
 * getInstance until destroy clears it. Some checks change shadow state (network, storage, activity
 * resolution) midway, so the order of steps inside a test matters.
 */
package com.common.android.systemfunction;

import static com.garlavel.engine.EngineCalls.received;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.garlavel.game.*;
import com.zeus.sdk.server.SdkServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PPSystemFunctionTest {
    @AfterClass public static void stop() { SdkServer.stop(); }
    @Test
    public void platformCalls() {
        GameActivity a = TestGame.start();
        PPSystemFunction p = PPSystemFunction.getInstance();
        assertTrue(received("PPSystemFunction.nativeInit"));
        assertTrue(p.checkNetworkAvailable());
        // Removing the active network through the ConnectivityManager shadow makes the next check
        // report offline.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(p.checkNetworkAvailable());
        assertFalse(p.isTabletAvailable());
        // With external storage not mounted the path falls back to the app's files directory; once
        // mounted, the external storage directory is returned instead.
        assertEquals(a.getFilesDir().getAbsolutePath(), p.getSdCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), p.getSdCardPath());
        assertEquals("1.0.0", p.getAppVersionString());
        // The empty path lists the asset root, which must hold at least three entries; an unknown
        // folder gives zero.
        assertTrue(p.listAssetFiles("") >= 3);
        assertEquals(0, p.listAssetFiles("none"));
        p.refreshDCIM("/sdcard/DCIM/a.png");
        assertEquals("file:///sdcard/DCIM/a.png", shadowOf(a).getBroadcastIntents().get(0).getDataString());
        p.makeToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        // destroy notifies native and clears the singleton, so getInstance then returns null.
        p.destroy();
        assertTrue(received("PPSystemFunction.nativeDestroy"));
        assertNull(PPSystemFunction.getInstance());
    }

    @Test
    public void popAlertDialog() {
        TestGame.start();
        PPSystemFunction p = PPSystemFunction.getInstance();
        p.popAlertDialog("网络错误", "取消");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误", shadowOf(dialog).getMessage());
        // A non-empty second argument shows a negative button; an empty one leaves it hidden.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        p.popAlertDialog("网络错误", "");
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        p.popAlertDialog("确定退出游戏吗", "");
        // This one message is shown with different wording, so the dialog text is not always the
        // argument verbatim.
        assertEquals("确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void ratingAndMarkets() {
        GameActivity a = TestGame.start();
        PPSystemFunction.getInstance().rating();
        assertEquals("market://details?id=com.garlavel.game", shadowOf(a).getNextStartedActivity().getDataString());
        PPSystemFunction.getInstance().destroy();
        // After destroy, setup with 33 builds a new instance whose rating opens an Amazon store
        // web link instead.
        PPSystemFunction.setup(a, 33);
        PPSystemFunction p = PPSystemFunction.getInstance();
        p.rating();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.garlavel.game&showAll=1",
                shadowOf(a).getNextStartedActivity().getDataString());
        // Targets Samsung's store activity by class name and passes the app id inside a web URL.
        PPSystemFunction.goToSamsungappsMarket(a, "42");
        Intent samsung = shadowOf(a).getNextStartedActivity();
        assertEquals("com.sec.android.app.samsungapps.Main", samsung.getComponent().getClassName());
        assertEquals("http://www.samsungapps.com/appquery/appDetail.as?appId=42", samsung.getDataString());
        // From here intents with no matching activity fail to start, so rating must handle that
        // and toast instead.
        shadowOf(a.getApplication()).checkActivities(true);
        p.rating();
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void go2MarketDetailAwardReachesNative() {
        GameActivity a = TestGame.start();
        PPSystemFunction p = PPSystemFunction.getInstance();
        p.go2MarketDetail();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://"));
        TestGame.idle(6500);
        // If the activity never pauses after the market opens, no rating result reaches native
        // even after 6.5 s.
        assertFalse(received("PPSystemFunction.nativeOnRatingResult"));
        p.go2MarketDetail();
        // A pause after opening the market, followed by the same wait, produces the rating result
        // callback.
        new Instrumentation().callActivityOnPause(a);
        TestGame.idle(6500);
        assertTrue(received("PPSystemFunction.nativeOnRatingResult"));
    }
}
