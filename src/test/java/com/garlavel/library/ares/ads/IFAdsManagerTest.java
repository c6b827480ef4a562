/*
 * Tests that IFAdsManager shows ads, places native ad views and relays ad callbacks to native. Ads
 * become available only after the SDK loads its ad settings from the server, so tests check the
 * before state first and then wait with TestGame.await. Ad views are found as the last child added
 * to the decor or content view, and native calls are read back through EngineCalls.
 */
package com.garlavel.library.ares.ads;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.*;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.garlavel.engine.EngineCalls;
import com.garlavel.game.*;
import com.zeus.sdk.ad.base.*;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.server.SdkServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class IFAdsManagerTest {
    @AfterClass public static void stop() { SdkServer.stop(); }
    /**
     * First argument of each recorded native call to the named method, in call order.
     */
    private static List<Object> values(String method) {
        List<Object> values = new ArrayList<>();
        for (Object[] args : EngineCalls.args("IFAdsManager." + method)) values.add(args[0]);
        return values;
    }

    /**
     * A view's placement as left, top, width and height, read from its margin layout params.
     */
    private static int[] box(View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return new int[]{lp.leftMargin, lp.topMargin, lp.width, lp.height};
    }

    @Test
    public void adsShowAndCallbacksReachNative() {
        GameActivity a = TestGame.start();
        IFAdsManager ads = IFAdsManager.getInstance();
        assertTrue(EngineCalls.received("IFAdsManager.navtiveInit"));
        assertFalse(ads.isAdsVersionPack());
        // Before ads load the pack flag is false and the available reward type is 0xDF4; once a
        // reward ad for "gift" is ready, these become true and 0xDF3.
        assertEquals(0xDF4, ads.getAvailableReardAdsType());
        TestGame.await(() -> ads.isRewardAdsAvailable("gift"));
        assertTrue(ads.isAdsVersionPack());
        assertEquals(0xDF3, ads.getAvailableReardAdsType());
        assertFalse(ads.needShowAdsTips());
        assertTrue(values("onAdsLoaded").containsAll(Arrays.asList(0xDF1, 0xDF3)));

        ads.show(0xDF1);
        TestGame.idle(100);
        // Showing 0xDF1 adds a view on the decor view, and clicking it counts as an ad click.
        TestGame.lastChild(a.getWindow().getDecorView()).performClick();
        ads.show(0xDF3);
        TestGame.idle(100);
        ViewGroup content = a.findViewById(android.R.id.content);
        ((ViewGroup) TestGame.lastChild(content)).getChildAt(0).performClick();
        assertEquals(Arrays.asList(0xDF1), values("onAdsClicked"));
        assertEquals(Arrays.asList(0xDF1, 0xDF3), values("onAdsCollapsed"));
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.XIAOMI_AD, AdCallbackType.ON_REWARD, 0, "", AdType.VIDEO, "gift", true);
        // A reward callback for scene "gift" reaches native as an empty string, 0 and false.
        assertArrayEquals(new Object[]{"", 0, false}, EngineCalls.args("IFAdsManager.onAdsRewarded").get(0));

        int children = content.getChildCount();
        ads.show(0xDF0);
        TestGame.idle(100);
        // Showing 0xDF0 adds exactly one child to the content view, and hiding banners removes it
        // again.
        assertEquals(children + 1, content.getChildCount());
        assertTrue(values("onAdsLoaded").contains(0xDF0));
        ads.setBannerAdsVisibility(false);
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void nativeViews() {
        GameActivity a = TestGame.start();
        IFAdsManager ads = IFAdsManager.getInstance();
        ads.showNativeIconAd(10, 10, 100, 100);
        TestGame.idle(100);
        // Before ad settings load, a native icon ad fails with 1707; after they load it fails with
        // 1702 instead.
        assertEquals(1707, values("onNativeIconAdError").get(0));

        // Inflates the given layout onto the content view, using the given ids for icon, logo,
        // title and description.
        ads.inflateNativeViewsMain(R.layout.native_ad_main, R.id.native_ad_icon, R.id.native_ad_logo, R.id.native_ad_title, R.id.native_ad_desc);
        View content = a.findViewById(android.R.id.content), main = TestGame.lastChild(content);
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        float d = dm.density;
        ads.showNativeCustom(10, 20, 300, 0, "loading");
        // Height 0 yields 90 dp converted to pixels with rounding, e.g. 90 * 2.0 + 0.5 gives 180
        // at density 2.
        assertArrayEquals(new int[]{10, 20, 300, (int) (90 * d + 0.5f)}, box(main));
        // The icon width is 80 dp, converted the same way.
        assertEquals((int) (80 * d + 0.5f), main.findViewById(R.id.native_ad_icon).getLayoutParams().width);
        assertEquals(Color.parseColor("#727171"), ((TextView) main.findViewById(R.id.native_ad_title)).getCurrentTextColor());

        TestGame.await(ads::isAdsVersionPack);
        ads.showNativeIconAd(10, 10, 100, 100);
        TestGame.idle(100);
        assertEquals(1702, values("onNativeIconAdError").get(1));
        TestGame.await(() -> ads.hasNativeAd("main"));
        ads.showNative(320, 480, 640, 480, "main");
        View rect = TestGame.lastChild(content);
        // Coordinates scale from a 640 by 960 space to the screen: on a 1080 by 1920 screen, x 320
        // becomes 540, y 480 becomes 960 and height 480 becomes 960.
        assertArrayEquals(new int[]{dm.widthPixels / 2, dm.heightPixels / 2, dm.widthPixels, dm.heightPixels / 2}, box(rect));
        ads.hideNative();
        TestGame.idle(100);
        assertEquals(View.GONE, main.getVisibility());
        assertEquals(View.GONE, rect.getVisibility());
        // hideNative hides both the main view and the rect, and logs one CLOSE_AD for scene
        // "main".
        assertEquals(1, TestGame.callbacks("NATIVE", "CLOSE_AD", "main"));
    }
}
