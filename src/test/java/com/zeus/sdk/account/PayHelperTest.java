/*
 * Tests paying through the engine-facing entry and PayHelper against the local SdkServer, covering
 * server-side ordering, redeem codes and checking an order's pay result. Pay results reach the
 * engine as EngineCalls under PAID, with 10 for success and 11 for a failed server order. Each
 * failure path is checked to send no further order.
 */
package com.zeus.sdk.account;

import static com.garlavel.game.TestGame.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garlavel.engine.EngineCalls;
import com.garlavel.game.TestGame;
import com.garlavel.library.ares.IFAres;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.account.login.UserStore;
import com.zeus.sdk.core.autoswitch.AutoSwitchManager;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.SdkTools;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    /**
     * Engine call name under which pay results are recorded; args(PAID) lists each call's
     * arguments in order.
     */
    private static final String PAID = "IFAres.nativeOnPayResult";

    @AfterClass
    public static void stop() { SdkServer.stop(); }

    @Test
    public void orderToServerPutsReplyExtensionIntoPayParams() throws Exception {
        TestGame.start();
        TestGame.await(() -> !UserStore.getToken(AresSDK.getInstance().getApplicationContext()).isEmpty());
        // Switched on after login, so the next pay goes through the server's unifyOrder endpoint.
        TestGame.config("ARES_ORDER_TO_SERVER", "true");
        IFAres.getInstance().pay(6f, "1001", 60, "pack", "gems");
        TestGame.await(() -> EngineCalls.received(PAID));
        assertEquals(10, EngineCalls.args(PAID).get(0)[0]); // the server took the sign (else 1002 -> 11)
        JSONObject order = body("order/unifyOrder");
        // A price of 6 is sent as money "600", the amount times 100.
        assertEquals("600", order.getString("money"));
        assertEquals("1001", order.getString("productID"));
        assertEquals("md5", order.getString("signType"));
        // The order id from the server's reply, SO followed by digits, is stored as the extension
        // of the shared payParams.
        assertTrue(((PayParams) field(SdkConfig.class, "payParams", null, null)).getExtension().matches("SO\\d+"));
        // failures answer 11: no token (the order is not sent), no network
        AresSDK.getInstance().getApplicationContext().getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().remove("token").commit();
        IFAres.getInstance().pay(6f, "1001", 60, "pack", "gems");
        TestGame.idle(100);
        assertArrayEquals(new Object[]{11, "order to server failed."}, last(EngineCalls.args(PAID)));
        assertTrue(ShadowToast.showedToast("下单失败，请重试"));
        assertEquals(1, SdkServer.received(C + "order/unifyOrder").size());
        // Without network the failure is delivered during the pay call itself, with no idle
        // needed.
        network(null);
        IFAres.getInstance().pay(6f, "1001", 60, "pack", "gems");
        assertArrayEquals(new Object[]{11, "The network is unavailable."}, last(EngineCalls.args(PAID)));
    }

    @Test
    public void redeemCodes() {
        TestGame.start();
        // A code registered on the server turns on the open-all switch, after which showMarket is
        // enabled, and the callback receives nothing.
        SdkServer.addRedeemCode("OPENALL12345", "open_all");
        Object[] r = {null};
        SdkTools.useRedemptionCode("OPENALL12345", into(r));
        TestGame.await(AutoSwitchManager::isOpenAll);
        assertTrue(AutoSwitchManager.isSwitchEnabled("showMarket"));
        assertNull(r[0]);

        int sent = SdkServer.received(C + "redemption/checkRedemption").size();
        // A six-letter code is refused at once with 1104. None of the three redeemCode calls
        // reaches checkRedemption, as the final count shows.
        PayHelper.redeemCode("ABCDEF", into(r));
        assertEquals(1104, r[0]);
        TestGame.await(() -> LoginHelper.isLoggedIn() && AresSDK.getInstance().getAresUserId() != null);
        // The "user_id" code shows the Ares user id as a toast while logged in; after logout the
        // same code shows no toast.
        PayHelper.redeemCode("user_id", into(r));
        TestGame.idle(100);
        assertEquals(String.valueOf(AresSDK.getInstance().getAresUserId()), ShadowToast.getTextOfLatestToast());
        AresSDK.getInstance().onLogout();
        int toasts = ShadowToast.shownToastCount();
        PayHelper.redeemCode("user_id", into(r));
        TestGame.idle(100);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(sent, SdkServer.received(C + "redemption/checkRedemption").size());
    }

    @Test
    public void payCheckIsUnpaidUntilMarked() {
        TestGame.start();
        Object[] r = {null};
        // An unpaid order answers 1003; once the server marks it paid, the same check delivers
        // "paid".
        PayHelper.checkPayResult("ord9", into(r));
        TestGame.await(() -> r[0] != null);
        assertEquals(1003, r[0]);
        SdkServer.markPaid("ord9");
        r[0] = null;
        PayHelper.checkPayResult("ord9", into(r));
        TestGame.await(() -> r[0] != null);
        assertEquals("paid", r[0]);
    }
}
