package com.zeus.sdk.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.net.ConnectivityManager;
import com.garlavel.engine.EngineCalls;
import com.garlavel.game.GameActivity;
import com.garlavel.game.TestGame;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.AresUserAdapter;
import com.zeus.sdk.account.LoginHelper;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.PluginLoader;
import com.zeus.sdk.plugin.UserManager;
import com.zeus.sdk.plugin.defaults.DefaultAnalytics;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.support.LifecycleChecker;
import com.zeus.sdk.tools.InnerTools;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AresPlatformTest {
    private final List<String> paid = new ArrayList<>();

    @AfterClass
    public static void stop() {
        SdkServer.stop();
    }

    private GameActivity start() {
        GameActivity activity = TestGame.start();
        AresPlatform.getInstance().setPayListener((code, msg) -> paid.add(code + ":" + msg));
        return activity;
    }

    private static PayParams params(String id, String name, int num, int price) {
        PayParams p = new PayParams();
        p.setProductId(id);
        p.setProductName(name);
        p.setProductDesc("desc");
        p.setBuyNum(num);
        p.setPrice(price);
        return p;
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void initSetsSdkGoingAndAnswersSuccess() {
        start();
        TestGame.await(() -> LoginHelper.isLoggedIn() && AresSDK.getInstance().getAresUserId() != null);
        assertTrue(logged("IFAres.class", "init result.code:1;"));
        assertTrue(UserManager.getInstance().isSupportMethod("switchLogin") && !UserManager.getInstance().isSupportMethod("logout"));
        assertFalse(SdkServer.received("/yunsdk/client/entry/list").isEmpty());
        assertFalse(SdkServer.received("/yunsdk/client/user/login").isEmpty());
        assertTrue(logged(DefaultAnalytics.class.getName(), "analytics:init"));
    }

    @Test
    public void defaultPayChecksParamsAndAnswersSuccess() {
        GameActivity activity = start();
        String[][] bad = {{"10a", "金币", "1", "6", "productId非纯数字"}, {"1001", "金币#", "1", "6", "productName包含特殊字符"},
                {"1001", "金币", "2", "6", "buyNum固定为1"}, {"1001", "金币", "1", "0", "price必须大于0"}};
        for (String[] b : bad) {
            AresPlatform.getInstance().pay(activity, params(b[0], b[1], Integer.parseInt(b[2]), Integer.parseInt(b[3])));
            TestGame.idle(50);
            assertTrue(b[4], ShadowToast.getTextOfLatestToast().contains(b[4]));
        }
        assertTrue(paid.isEmpty());
        PayParams ok = params("1001", "金币", 1, 6);
        AresPlatform.getInstance().pay(activity, ok);
        assertEquals(asList("10:" + InnerTools.getCallbackParams(ok)), paid);
        assertArrayEquals(new Object[]{10, InnerTools.getCallbackParams(ok)}, EngineCalls.args("IFAres.nativeOnPayResult").get(0));
    }

    @Test
    public void orderToServerComesFirstAndFailuresAnswer11() throws Exception {
        GameActivity activity = start();
        TestGame.await(LoginHelper::isLoggedIn);
        TestGame.config("ARES_ORDER_TO_SERVER", "true");
        PayParams ok = params("1001", "金币", 1, 6);
        AresPlatform.getInstance().pay(activity, ok);
        TestGame.await(() -> !paid.isEmpty());
        assertEquals(asList("10:" + InnerTools.getCallbackParams(ok)), paid);
        assertTrue(ok.getExtension().startsWith("SO"));
        activity.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().remove("token").commit();
        AresPlatform.getInstance().pay(activity, ok);
        TestGame.idle(100);
        assertEquals("11:order to server failed.", paid.get(1));
        assertTrue(ShadowToast.showedToast("下单失败，请重试"));
        assertEquals(1, SdkServer.received("/yunsdk/client/order/unifyOrder").size());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        InnerTools.reset();
        AresPlatform.getInstance().pay(activity, ok);
        assertEquals("11:The network is unavailable.", paid.get(2));
    }

    @Test
    public void checkPayGoesThroughPluginAndIsRecorded() {
        start();
        LifecycleChecker.getInstance().logUncalledMethods();
        assertTrue(logged(LifecycleChecker.class.getName(), "未调用接口:checkPay"));
        ShadowLog.clear();
        List<String> got = new ArrayList<>();
        AresPlatform.getInstance().checkPay((code, msg) -> got.add(code + ":" + msg));
        assertEquals(asList("10:1"), got);
        LifecycleChecker.getInstance().logUncalledMethods();
        assertFalse(logged(LifecycleChecker.class.getName(), "checkPay"));
        assertTrue(logged(LifecycleChecker.class.getName(), "未调用接口:onPause"));
    }

    @Test
    public void exitUsesPluginExitElseEvent4() {
        start();
        List<String> events = new ArrayList<>();
        AresPlatform.getInstance().setAresOnEventListener((code, msg) -> events.add(code + ":" + msg));
        AresPlatform.getInstance().exitSDK();
        assertEquals(asList("4:exit"), events);
        PluginLoader.getInstance().getPlugins().put(1, ExitUser.class.getName());
        UserManager.getInstance().init();
        AresPlatform.getInstance().exitSDK();
        assertEquals(1, events.size());
        assertTrue(ExitUser.exited);
    }

    public static class ExitUser extends AresUserAdapter {
        static boolean exited;

        @Override
        public boolean isSupportMethod(String name) {
            return "exit".equals(name);
        }

        @Override
        public void exit() {
            exited = true;
        }
    }
}
