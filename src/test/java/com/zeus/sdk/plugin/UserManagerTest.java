/*
 * Tests how UserManager routes account calls either to the Mi user plugin or, when plugin key 1 is
 * removed, to DefaultUser. start() waits for the startup login and optionally swaps in
 * DefaultUser. It then registers a listener that records logout as "logout" and login as
 * "code:userId" in got. The tests cover role data handed to the Mi account service and a Mi login
 * failure. They also check that a default login sends an auth request and needs a network, and
 * that default account calls and role checks show their toasts.
 */
package com.zeus.sdk.plugin;

import static org.junit.Assert.*;
import com.garlavel.game.TestGame;
import com.xiaomi.account.MiAccountService;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.defaults.DefaultUser;
import com.zeus.sdk.server.SdkServer;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private static final String AUTH = "/yunsdk/client/user/auth";
    private final List<String> got = new ArrayList<>();

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    private UserManager start(boolean noUserPlugin) {
        TestGame.start();
        // Waits for the startup login, so the listener set below records only later calls.
        TestGame.await(() -> AresSDK.getInstance().getAresUserId() != null);
        if (noUserPlugin) {
            // Removing plugin key 1 and re-running init leaves DefaultUser to handle the calls.
            PluginLoader.getInstance().getPlugins().remove(1);
            UserManager.getInstance().init();
        }
        AresSDK.getInstance().setInitListener(new AresInitListener() {
            public void onInitResult(int code, String msg) { }
            public void onPayResult(int code, String msg) { }
            public void onSwitchAccount(AresToken token) { }
            public void onLogout() { got.add("logout"); }
            public void onLoginResult(int code, AresToken token) { got.add(code + ":" + (token == null ? null : token.getUserID())); }
        });
        return UserManager.getInstance();
    }

    private static String tip() {
        // Idle time lets the toast be posted before it is read.
        TestGame.idle(50);
        return ShadowToast.getTextOfLatestToast();
    }

    private static UserExtraData role(int type, String server, int money) {
        UserExtraData role = new UserExtraData();
        role.setDataType(type);
        role.setServerID(server);
        role.setServerName("s1");
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleLevel("3");
        role.setMoneyNum(money);
        role.setRoleCreateTime(1700000000L);
        return role;
    }

    @Test
    public void miUserHandsRoleDataToAccountService() {
        start(false).submitExtraData(role(1, "1", 10));
        // The role reaches the service as JSON with keys in alphabetical order.
        assertEquals("{\"dataType\":1,\"moneyNum\":10,\"roleCreateTime\":1700000000,\"roleID\":\"r1\",\"roleLevel\":\"3\","
                + "\"roleName\":\"hero\",\"serverID\":\"1\",\"serverName\":\"s1\"}", TestGame.last(MiAccountService.roleData()));
    }

    @Test
    public void miLoginFailureReachesTheGame() {
        UserManager users = start(false);
        MiAccountService.setLoginCode(-18006); // the player cancelled
        users.login();
        MiAccountService.setLoginCode(MiAccountService.SUCCESS);
        // A failed Mi login reaches the game as code 2 with no token.
        assertEquals("[2:null]", got.toString());
    }

    @Test
    public void defaultUserLoginNeedsNetwork() {
        UserManager users = start(true);
        Long miUser = AresSDK.getInstance().getAresUserId();
        users.login();
        TestGame.await(() -> !got.isEmpty());
        // The auth body holds debug_id, equal to the hashCode of "ares_tester", inside JSON that
        // is itself escaped into a string.
        assertTrue(TestGame.last(SdkServer.received(AUTH)).contains("\\\"debug_id\\\":\\\"" + "ares_tester".hashCode()));
        assertNotEquals("1:" + miUser, got.get(0));
        // The default login yields a new user id, different from the Mi user's, that the SDK now
        // holds.
        assertEquals("1:" + AresSDK.getInstance().getAresUserId(), got.get(0));
        int auths = SdkServer.received(AUTH).size();
        // Without a network, login only logs onResult code 101; no auth request is sent and no
        // callback reaches the listener.
        TestGame.network(null);
        users.login();
        TestGame.idle(300);
        assertTrue(TestGame.logged(AresSDK.class.getName(), "onResult:code=101"));
        assertEquals(auths, SdkServer.received(AUTH).size());
        assertEquals(1, got.size());
    }

    @Test
    public void defaultUserAccountCallsAndRoleDataChecks() {
        UserManager users = start(true);
        users.logout();
        // Logout calls the listener, clears the user id and shows a success toast.
        assertEquals("[logout]", got.toString());
        assertNull(AresSDK.getInstance().getAresUserId());
        assertTrue(tip().startsWith("logout接口调用成功"));
        users.showAccountCenter();
        assertTrue(tip().contains("[个人中心]"));
        new DefaultUser().switchLogin();
        assertTrue(tip().contains("[切换帐号]"));
        // The checks run in order: a null object, dataType 6, an empty serverID and moneyNum 0 are
        // each rejected, and a valid role is accepted.
        users.submitExtraData(null);
        assertEquals("参数错误，UserExtraData对象不可以为null。", tip());
        users.submitExtraData(role(6, "1", 10));
        assertEquals("dataType参数错误。", tip());
        users.submitExtraData(role(1, "", 10));
        assertEquals("serverID参数错误,不可以为空。", tip());
        users.submitExtraData(role(1, "1", 0));
        assertEquals("moneyNum参数错误,必须大于0。", tip());
        users.submitExtraData(role(1, "1", 10));
        assertEquals("submitExtraData接口调用成功。", tip());
    }
}
