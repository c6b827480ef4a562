/*
 * Tests how API URLs are resolved from the entry list the server sends, which headers requests
 * carry, and the server time offset. The first test loads the entry list and then clears the
 * in-memory cache to show fallbacks: first to a kept, encrypted list in shared preferences, then
 * to built-in paths. The second test checks the agent headers and token, and shows that a request
 * to a host given as a bare IP is refused before it is sent. The third test shows that a day's
 * offset is replaced once the game starts.
 */
package com.zeus.sdk.net;

import static com.garlavel.game.TestGame.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlavel.game.TestGame;
import com.garlavel.library.ares.IFAres;
import com.sun.net.httpserver.Headers;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.account.PayHelper;
import com.zeus.sdk.account.login.UserStore;
import com.zeus.sdk.device2.AppUtils;
import com.zeus.sdk.device2.UuidUtils;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.tools.InnerTools;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Host the mock server answers on; relative entries are expected to resolve under it.
     */
    private static final String HOST = "https://api.sdkhost.example:18443";

    @AfterClass
    public static void stop() { SdkServer.stop(); }

    @Test
    public void entryPointsAreLoadedKeptAndResolved() throws Exception {
        TestGame.start();
        TestGame.await(() -> InnerTools.getStringFromSP("entry_data") != null);
        // Reads the static entryCache; the server's entry list fills it with 12 entries.
        Map<?, ?> cache = (Map<?, ?>) field(ApiUrls.class, "entryCache", null, null);
        assertEquals(12, cache.size());
        assertEquals(HOST + C + "order/unifyOrder", ApiUrls.resolveUrl("payment_order"));
        cache.clear(); // a next run reads the kept list
        // The kept list is stored the way InnerTools.encryptionData(..., 0, false) writes it. A
        // relative entry gets HOST prefixed, an absolute one is kept as is, a key absent from the
        // list falls back to its built-in path, and an unknown key gives "".
        InnerTools.saveStringToSP("entry_data", InnerTools.encryptionData("[{\"entryKey\":\"user_login\",\"entryUrl\":\"/v2/in\"},"
                + "{\"entryKey\":\"user_auth\",\"entryUrl\":\"https://b.sdkhost.example/a\"}]", 0, false));
        assertEquals(HOST + "/v2/in", ApiUrls.resolveUrl("user_login"));
        assertEquals("https://b.sdkhost.example/a", ApiUrls.resolveUrl("user_auth"));
        assertEquals(HOST + C + "channel/loadSwitch", ApiUrls.resolveUrl("load_switch_config"));
        assertEquals("", ApiUrls.resolveUrl("nothing"));
        cache.clear();
        // With neither cache nor kept list, user_login falls back to its built-in path.
        InnerTools.saveStringToSP("entry_data", null);
        assertEquals(HOST + C + "user/login", ApiUrls.resolveUrl("user_login"));
        TestGame.config("ARES_API_HOST", "");
        assertEquals("https://z.sdkhost.example/x", ApiUrls.toFullUrl("/x"));
    }

    @Test
    public void requestsCarryAgentsAndTokenButNotToOtherHosts() throws Exception {
        TestGame.start();
        Context ctx = AresSDK.getInstance().getApplicationContext();
        TestGame.await(() -> !UserStore.getToken(ctx).isEmpty());
        // Waits until a switch request carries the same token that the user store holds.
        TestGame.await(() -> UserStore.getToken(ctx).equals(last(SdkServer.headers(C + "channel/autoSwitch")).getFirst("token")));
        Headers login = last(SdkServer.headers(C + "user/login")), sw = last(SdkServer.headers(C + "channel/autoSwitch"));
        String ua = "AresSDK/301/com.garlavel.game/" + UuidUtils.getDeviceUuid(ctx) + "/2.7.1/2001/1/" + AppUtils.getVersionName(ctx);
        for (Headers h : new Headers[]{login, sw}) {
            assertEquals(ua, h.getFirst("Custom-UA"));
            assertTrue(h.getFirst("Self-Agent").matches("Android.*/AresSDK/.*/.*"));
        }
        // Both requests carry the same Custom-UA and a Self-Agent matching the pattern, but the
        // login request has no token.
        assertNull(login.getFirst("token"));

        // Points the API host at the numeric IP of the same host. checkPayResult then answers 110,
        // and no request reaches the server.
        TestGame.config("ARES_API_HOST", InetAddress.getByName("api.sdkhost.example").getHostAddress() + ":18443");
        Object[] r = {null};
        PayHelper.checkPayResult("o1", into(r));
        TestGame.await(() -> r[0] != null);
        assertEquals(110, r[0]);
        assertTrue(SdkServer.received(C + "paycallback/checkPayCallback").isEmpty()); // refused before the request
    }

    @Test
    public void standardTimeFollowsServer() throws Exception {
        Field f = ApiClient.class.getDeclaredField("timeOffset");
        f.setAccessible(true);
        // Sets the offset to one day (86400000 ms) before start; the wait passes only once
        // getServerTime is within 5 s of the local clock.
        f.set(null, 86400000L);
        TestGame.start();
        TestGame.await(() -> Math.abs(IFAres.getInstance().getServerTime() - System.currentTimeMillis()) < 5000);
    }
}
