/*
 * Exercises LoginHelper and UserLogin against the local SdkServer. It covers automatic device
 * login, the conditions under which auto login sends nothing, third-party login including a reply
 * the client cannot use, channel authentication, and the reporters that run after login. Each test
 * begins with start(), which resets UserStore's static caches and waits for login, then reads what
 * the client sent from request bodies captured by the server.
 */
package com.zeus.sdk.account;

import static com.garlavel.game.TestGame.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlavel.game.TestGame;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.account.login.LoginData;
import com.zeus.sdk.account.login.UserLogin;
import com.zeus.sdk.account.login.UserStore;
import com.zeus.sdk.device2.AppUtils;
import com.zeus.sdk.device2.DeviceUtils;
import com.zeus.sdk.device2.UuidUtils;
import com.zeus.sdk.net.ApiUrls;
import com.zeus.sdk.net.EntryPoint;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.tools.InnerTools;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {
    /**
     * The application context taken from AresSDK after start; UserStore and the device helpers
     * read their state through it.
     */
    private Context ctx;

    @AfterClass
    public static void stop() { SdkServer.stop(); }

    /**
     * The order matters. The caches are zeroed before the game starts so a run cannot reuse a uid
     * or VIP level from an earlier test, and the wait makes sure auto login has finished before
     * the test reads UserStore.
     */
    private void start() throws Exception {
        for (String f : new String[]{"cachedUid", "cachedVipLevel"}) { // Long caches that TestGame can't null
            java.lang.reflect.Field x = UserStore.class.getDeclaredField(f);
            x.setAccessible(true);
            // The fields are static, so set gets a null target.
            x.set(null, 0L);
        }
        TestGame.start();
        ctx = AresSDK.getInstance().getApplicationContext();
        TestGame.await(LoginHelper::isLoggedIn);
    }

    private JSONObject loginData() {
        // The login body keeps its payload in checkSum; passing it through
        // InnerTools.encryptionData with these arguments yields JSON text holding the fields the
        // client sent.
        return JSON.parseObject(InnerTools.encryptionData(body("user/login").getString("checkSum"), 0, true));
    }

    @Test
    public void autoLoginSavesUserAndReusesLoginData() throws Exception {
        start();
        JSONObject sent = loginData();
        assertEquals("AUTO", sent.getString("typeName"));
        assertEquals(UuidUtils.getDeviceUuid(ctx), sent.getString("deviceUuid"));
        assertEquals(AppUtils.getSignatureMd5(ctx), sent.getString("signature"));
        long uid = UserStore.getUid(ctx);
        assertTrue(uid > 0);
        // A device login names the user "ares" followed by the uid and stores a 32-character
        // token.
        assertEquals("ares" + uid, UserStore.getDisplayName(ctx));
        assertEquals(32, UserStore.getToken(ctx).length());
        // Editing deviceUuid in the saved login data and logging in again shows that the next
        // login sends the stored data rather than rebuilding it from the device.
        LoginData kept = UserStore.loadLoginData(ctx);
        kept.deviceUuid = "kept";
        UserStore.saveLoginData(ctx, kept);
        String token = UserStore.getToken(ctx);
        LoginHelper.tryAutoLogin();
        // Waiting for the token to change, rather than for a fixed time, shows the second login
        // reply has been stored.
        TestGame.await(() -> !token.equals(UserStore.getToken(ctx)));
        assertEquals("kept", loginData().getString("deviceUuid"));
    }

    @Test
    public void autoLoginRefusals() throws Exception {
        start();
        // Login requests counted so far; each refusal below must return a code without sending
        // anything, which is checked after idling.
        int sent = SdkServer.received(C + "user/login").size();
        TestGame.config("ARES_OFFLINE_GAME", "false");
        // One precondition is broken at a time: online mode gives 36, an empty app key gives 103,
        // and no network gives 110.
        assertEquals(36, autoLogin());
        TestGame.config("ARES_OFFLINE_GAME", "true");
        TestGame.config("ARES_APPKEY", "");
        assertEquals(103, autoLogin());
        TestGame.config("ARES_APPKEY", "k");
        network(null);
        assertEquals(110, autoLogin());
        TestGame.idle(200);
        assertEquals(sent, SdkServer.received(C + "user/login").size());
    }

    /**
     * Returns whatever the callback built by into received during the call itself, which is the
     * immediate refusal code, or null if nothing arrived yet.
     */
    private Object autoLogin() {
        Object[] r = {null};
        UserLogin.autoLogin(ctx, into(r));
        return r[0];
    }

    @Test
    public void thirdPartyLogin() throws Exception {
        start();
        long deviceUid = UserStore.getUid(ctx);
        UserStore.getDisplayName(ctx); // caches the device user, which the third login must replace
        Object[] r = {null};
        LoginHelper.loginThirdParty("wx", "tid1", "Tom", "", into(r));
        TestGame.await(() -> r[0] != null);
        assertEquals("THIRD", loginData().getString("typeName"));
        AresToken t = (AresToken) r[0];
        // The third-party user gets a uid different from the device user's, and UserStore switches
        // to it.
        assertNotEquals(deviceUid, t.getUserID());
        assertEquals(t.getUserID(), (long) UserStore.getUid(ctx));
        assertEquals("Tom", UserStore.getDisplayName(ctx));
        assertEquals(true, field(AresToken.class, "suc", t, null));
        assertEquals("tid1", field(AresToken.class, "sdkUserID", t, null));
        assertEquals("ares" + t.getUserID(), field(AresToken.class, "userName", t, null));
        assertEquals(UserStore.getToken(ctx), field(AresToken.class, "token", t, null));
        // The extension field is JSON text carrying the third-party name given at login.
        assertEquals("Tom", JSON.parseObject((String) field(AresToken.class, "extension", t, null)).getString("thirdName"));

        // An empty third-party id is refused at once with 105, before any request.
        LoginHelper.loginThirdParty("wx", "", "Tom", "", into(r));
        assertEquals(105, r[0]);
        // a login reply without extendInfo: the entry list sends login to the portrait path
        TestGame.await(() -> InnerTools.getStringFromSP("entry_data") != null);
        ((Map<String, EntryPoint>) field(ApiUrls.class, "entryCache", null, null)).put("user_login",
                EntryPoint.fromJson(new JSONObject().fluentPut("entryKey", "user_login").fluentPut("entryUrl", C + "user/portrait")));
        // Reset so the await waits for the new reply instead of seeing the old result.
        r[0] = null;
        LoginHelper.loginThirdParty("wx", "tid1", "Tom", "", into(r));
        TestGame.await(() -> r[0] != null);
        // The unusable reply ends in -1, and the helper is then not logged in.
        assertEquals(-1, r[0]);
        assertFalse(LoginHelper.isLoggedIn());
    }

    @Test
    public void channelLoginGetsToken() throws Exception {
        start();
        // Channel authentication finishes after login, and the Ares user id is only set once its
        // reply arrives.
        TestGame.await(() -> AresSDK.getInstance().getAresUserId() != null);
        JSONObject auth = body("user/auth");
        // The auth body carries the channel uid inside its extension JSON, together with channel
        // id 12 and the device id.
        assertEquals("20190001", JSON.parseObject(auth.getString("extension")).getString("uid"));
        assertEquals("12", auth.getString("channelID"));
        assertEquals(DeviceUtils.getDeviceId(ctx), auth.getString("deviceID"));
        assertTrue(AresSDK.getInstance().getAresUserId() > 0);
        // The channel uid becomes the sdkUserID of the token held by AresSDK.
        assertEquals("20190001", field(AresSDK.class, "aresToken", AresSDK.getInstance(), "sdkUserID"));
    }

    @Test
    public void reportersRunAfterLogin() throws Exception {
        // Set before start, so the server's first reply already marks ads as legal.
        SdkServer.setAdLegalized(true);
        start();
        // After login the portrait report sends the uid, the device upload sends the uuid and
        // package name, and the position report comes later, hence the wait on it.
        TestGame.await(() -> "true".equals(InnerTools.getStringFromSP("ad_is_legalized")));
        assertEquals((long) UserStore.getUid(ctx), (long) body("user/portrait").getLong("userId"));
        JSONObject device = body("device/uploadDevice");
        assertEquals(UuidUtils.getDeviceUuid(ctx), device.getString("deviceUuid"));
        assertEquals("com.garlavel.game", device.getString("packageName"));
        TestGame.await(() -> UuidUtils.getDeviceUuid(ctx).equals(body("position/addPosition").getString("deviceUuid")));
    }
}
