package com.garlavel.library.ares;

import static com.garlavel.engine.EngineCalls.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.garlavel.game.TestGame;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.support.LifecycleChecker;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class IFAresTest {
    @AfterClass public static void stop() { SdkServer.stop(); }
    private static IFAres start(String... on) {
        Map<String, String> switches = new HashMap<>();
        for (String key : on) switches.put(key, "1");
        // Each named switch is set to 1, and the flag passed is true only when at least one switch
        // is named.
        SdkServer.setSwitches(on.length > 0, switches);
        TestGame.reset();
        assertNull(IFAres.getInstance());
        TestGame.start();
        return IFAres.getInstance();
    }

    private static Object[] last() {
        // The newest recorded pay result, or null when none has arrived.
        return TestGame.last(args("IFAres.nativeOnPayResult"));
    }

    private static void assertLast(Object... result) {
        assertArrayEquals(result, last());
    }

    @Test
    public void payAndCheckPayReachNative() {
        IFAres ares = start();
        assertTrue(received("IFAres.nativeInit"));
        ares.pay(6.9f, "101", 60, "gems", "gems");
        // Code 10 marks success; the second argument is JSON describing the product.
        assertEquals(10, last()[0]);
        JSONObject result = JSONObject.parseObject((String) last()[1]);
        assertEquals("101", result.getString("productId"));
        // getIntValue reads the 6.9 price back as 6.
        assertEquals(6, result.getIntValue("price"));
        LifecycleChecker.getInstance().logUncalledMethods();
        // Until checkPay is called, LifecycleChecker lists it as an uncalled interface.
        assertTrue(TestGame.logged(LifecycleChecker.class.getName(), "未调用接口:checkPay"));
        // Clears the log so the next check sees only lines written after this point.
        ShadowLog.clear();
        ares.checkPay();
        // checkPay reports success with the text "1".
        assertLast(10, "1");
        LifecycleChecker.getInstance().logUncalledMethods();
        assertFalse(TestGame.logged(LifecycleChecker.class.getName(), "checkPay"));
        assertTrue(TestGame.logged(LifecycleChecker.class.getName(), "未调用接口:onPause"));
        AresSDK.getInstance().onResult(33, "cancel");
        // An SDK result with code 33 reaches native unchanged and shows a payment-cancelled toast.
        assertLast(33, "cancel");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payRules() {
        IFAres ares = start();
        ares.setHasCopyRight(false);
        ares.pay(6f, "101", 60, "gems", "gems");
        assertLast(11, "101");
        assertEquals("计费暂不可用!", ShadowToast.getTextOfLatestToast());
        ares.setDEBUG(true);
        ares.setDebugSuccess(false);
        ares.pay(6f, "102", 60, "gems", "gems");
        // In debug mode with debugSuccess false, pay fails the same way.
        assertLast(11, "102");
        ares.setDebugSuccess(true);
        ares.setDebugCheckPayProductID("7");
        ares.checkPay();
        // With debugSuccess true, checkPay reports the configured debug product id.
        assertLast(10, "7");
    }

    @Test
    public void switchesOpenPayWithoutCopyRight() {
        IFAres ares = start("pay_estimate");
        // Switches arrive from the server asynchronously, so the test waits until this one is on.
        TestGame.await(() -> ares.getSwitchState("pay_estimate"));
        ares.setHasCopyRight(false);
        ares.pay(6f, "101", 60, "gems", "gems");
        assertEquals(10, last()[0]);
    }

    @Test
    public void redemptionCodeReachesNative() {
        IFAres ares = start();
        SdkServer.addRedeemCode("GIFT1", "103");
        // GIFT1 grants product 103, while GIFT2 maps to -1, which is reported as a failure.
        SdkServer.addRedeemCode("GIFT2", "-1");
        ares.useRedemptionCode("GIFT1");
        TestGame.await(() -> last() != null);
        assertLast(10, "103");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        ares.useRedemptionCode("GIFT2");
        TestGame.await(() -> last()[0].equals(11));
        assertLast(11, "-1");
        // Clearing the recorded calls lets the next await see only the new result.
        clear();
        ares.useRedemptionCode("GIFT1");
        TestGame.await(() -> last() != null);
        // Redeeming GIFT1 a second time fails with a redeem-failed message.
        assertLast(11, "兑换失败");
    }
}
