/*
 * Tests the platform's default pay checks and the way exit is routed. start() launches the game
 * and records every pay callback as "code:msg" in paid. The pay test sends five invalid parameter
 * sets and expects a toast naming each broken rule. It then logs in and sends valid params with
 * order-to-server switched on, and checks the success callback and the ids that reach
 * order/unifyOrder. The exit test shows that exitSDK raises event 4 until a user plugin that
 * supports "exit" is loaded, and then calls that plugin instead.
 */
package com.zeus.sdk.base;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import com.alibaba.fastjson.JSONObject;
import com.garlavel.game.GameActivity;
import com.garlavel.game.TestGame;
import com.zeus.sdk.AresUserAdapter;
import com.zeus.sdk.account.LoginHelper;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.PluginLoader;
import com.zeus.sdk.plugin.UserManager;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.tools.InnerTools;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AresPlatformTest {
    /**
     * Pay callbacks in arrival order, collected for one test instance.
     */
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

    @Test
    public void defaultPayChecksParamsAndOrderIdReachesServer() {
        GameActivity activity = start();
        // Each row holds productId, productName, buyNum, price and the text the toast must
        // contain. Every row uses order id "ord-1", which the last row shows is rejected, so the
        // first four rows show that the id, name, count and price checks run before the order id
        // check.
        String[][] bad = {{"10a", "金币", "1", "6", "productId非纯数字"}, {"1001", "金币#", "1", "6", "productName包含特殊字符"},
                {"1001", "金币", "2", "6", "buyNum固定为1"}, {"1001", "金币", "1", "0", "price必须大于0"},
                {"1001", "金币", "1", "6", "orderID只可以包含数字和字母"}};
        for (String[] b : bad) {
            PayParams params = params(b[0], b[1], Integer.parseInt(b[2]), Integer.parseInt(b[3]));
            params.setOrderID("ord-1");
            AresPlatform.getInstance().pay(activity, params);
            TestGame.idle(50);
            // The row's expected text doubles as the assertion message.
            assertTrue(b[4], ShadowToast.getTextOfLatestToast().contains(b[4]));
        }
        assertTrue(paid.isEmpty());
        // Login must finish before the valid order, which is sent to the server.
        TestGame.await(LoginHelper::isLoggedIn);
        TestGame.config("ARES_ORDER_TO_SERVER", "true");
        PayParams ok = params("1001", "金币", 1, 6);
        ok.setOrderID("ord_1");
        ok.setDevOrderId("dev9");
        ok.setExtraMessage("gems");
        AresPlatform.getInstance().pay(activity, ok);
        TestGame.await(() -> !paid.isEmpty());
        // Success arrives as code 10, with InnerTools.getCallbackParams(ok) as the message, and
        // that message carries the orderID.
        assertEquals(asList("10:" + InnerTools.getCallbackParams(ok)), paid);
        assertTrue(paid.get(0).contains("\"orderID\":\"ord_1\""));
        JSONObject order = TestGame.body("order/unifyOrder");
        // The server sees orderID, devOrderID and extension filled from setOrderID, setDevOrderId
        // and setExtraMessage.
        assertEquals("ord_1 dev9 gems", order.getString("orderID") + " " + order.getString("devOrderID") + " " + order.getString("extension"));
    }

    @Test
    public void exitUsesPluginExitElseEvent4() {
        start();
        List<String> events = new ArrayList<>();
        AresPlatform.getInstance().setAresOnEventListener((code, msg) -> events.add(code + ":" + msg));
        AresPlatform.getInstance().exitSDK();
        assertEquals(asList("4:exit"), events);
        // Maps plugin key 1 to ExitUser by class name; init() re-reads the plugin map so the new
        // user plugin takes effect.
        PluginLoader.getInstance().getPlugins().put(1, ExitUser.class.getName());
        UserManager.getInstance().init();
        AresPlatform.getInstance().exitSDK();
        // The second exitSDK adds no event, because the plugin's exit ran instead.
        assertEquals(1, events.size());
        assertTrue(ExitUser.exited);
    }

    /**
     * User plugin that reports only "exit" as supported. The loader is given only its class name,
     * so the call is recorded in a static flag that the test can read.
     */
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
