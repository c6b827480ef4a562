package com.zeus.sdk.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.net.ConnectivityManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.garlavel.game.TestGame;
import com.xiaomi.account.MiAccountService;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.defaults.DefaultUser;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.tools.InnerTools;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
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
        TestGame.await(() -> AresSDK.getInstance().getAresUserId() != null);
        if (noUserPlugin) {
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

    private static String lastAuth() {
        List<String> all = SdkServer.received(AUTH);
        return all.get(all.size() - 1);
    }

    private static String tip() {
        TestGame.idle(50);
        return ShadowToast.getTextOfLatestToast();
    }

    private static UserExtraData role(int type, String server, int money) {
        return JSON.parseObject("{dataType:" + type + ",serverID:'" + server + "',serverName:'s1',roleID:'r1',roleName:'hero',"
                + "roleLevel:'3',moneyNum:" + money + ",roleCreateTime:1700000000}", UserExtraData.class, Feature.SupportNonPublicField);
    }

    @Test
    public void miUserLoginEndsInAresToken() {
        UserManager users = start(false);
        int auths = SdkServer.received(AUTH).size();
        users.login();
        TestGame.await(() -> !got.isEmpty());
        assertEquals("1:" + AresSDK.getInstance().getAresUserId(), got.get(0));
        assertEquals(auths + 1, SdkServer.received(AUTH).size());
        assertTrue(lastAuth().contains("session_20190001"));
        users.submitExtraData(role(1, "1", 10));
        assertEquals("hero", JSON.parseObject(MiAccountService.roleData().get(MiAccountService.roleData().size() - 1)).get("roleName"));
    }

    @Test
    public void defaultUserLoginNeedsNetwork() {
        UserManager users = start(true);
        Long miUser = AresSDK.getInstance().getAresUserId();
        users.login();
        TestGame.await(() -> !got.isEmpty());
        assertTrue(lastAuth().contains("\\\"debug_id\\\":\\\"" + "ares_tester".hashCode()));
        assertNotEquals("1:" + miUser, got.get(0));
        assertEquals("1:" + AresSDK.getInstance().getAresUserId(), got.get(0));
        int auths = SdkServer.received(AUTH).size();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        InnerTools.reset();
        users.login();
        TestGame.idle(300);
        assertTrue(ShadowLog.getLogsForTag(AresSDK.class.getName()).stream().anyMatch(l -> l.msg.startsWith("onResult:code=101")));
        assertEquals(auths, SdkServer.received(AUTH).size());
        assertEquals(1, got.size());
    }

    @Test
    public void defaultUserAccountCallsAndRoleDataChecks() {
        UserManager users = start(true);
        users.logout();
        assertEquals("[logout]", got.toString());
        assertNull(AresSDK.getInstance().getAresUserId());
        assertTrue(tip().startsWith("logout接口调用成功"));
        users.showAccountCenter();
        assertTrue(tip().contains("[个人中心]"));
        new DefaultUser().switchLogin();
        assertTrue(tip().contains("[切换帐号]"));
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
