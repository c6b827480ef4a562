/*
 * Sends a pay log, a pay result and a pay event for one order built from PayParams, and checks
 * that each reaches the mock server as the first element of a "data" array. It also checks how
 * Md5Util.buildKey derives its key. The test waits until the result callback has run and the event
 * and log requests have both arrived before reading any body.
 */
package com.zeus.sdk.core.pay;

import static com.garlavel.game.TestGame.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garlavel.game.TestGame;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.core.pay.event.PayEvent;
import com.zeus.sdk.core.pay.event.PayEventUploader;
import com.zeus.sdk.core.pay.model.PayOrder;
import com.zeus.sdk.core.pay.model.PayResult;
import com.zeus.sdk.core.pay.upload.Md5Util;
import com.zeus.sdk.core.pay.upload.PayLogUploader;
import com.zeus.sdk.core.pay.upload.PayResultUploader;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.tools.EncryptUtils;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadersTest {

    @AfterClass
    public static void stop() { SdkServer.stop(); }

    private static JSONObject item(String path) {
        // Returns the first element of the "data" array in the last body received on the path.
        return body(path).getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void payLogResultAndEventReachServerAsDataLists() {
        TestGame.start();
        Context ctx = AresSDK.getInstance().getApplicationContext();
        PayParams params = new PayParams();
        params.setProductId("1001");
        params.setPrice(6);
        params.setBuyNum(1);
        PayOrder order = PayOrder.fromPayParams(params);
        PayLogUploader.getInstance().upload(ctx, order);
        // Starts as "none", so a null in the wait condition shows that the result callback has
        // run.
        Object[] r = {"none"};
        PayResultUploader.getInstance().send(ctx, new PayResult(order, 11, "failed"), into(r));
        PayEventUploader.getInstance().upload(new PayEvent(order, "start"));
        TestGame.await(() -> r[0] == null && !SdkServer.received(C + "event/payevent").isEmpty()
                && !SdkServer.received(C + "paylog/uploadLog").isEmpty());
        JSONObject log = item("paylog/uploadLog");
        assertEquals("1001", log.getString("productId"));
        // Price 6 goes out as 600, meaning the log carries the price multiplied by 100.
        assertEquals(600, log.getIntValue("price"));
        assertEquals("xiaomi", log.getString("channel"));
        // payNo is 16 lowercase hex digits.
        assertTrue(log.getString("payNo").matches("[0-9a-f]{16}"));
        JSONObject result = item("paylog/uploadResult");
        assertEquals(11, result.getIntValue("code"));
        assertEquals("xiaomi", result.getString("channel"));
        assertEquals("start", item("event/payevent").getString("event"));
        // buildKey("p", "1") joins its parts with "_" and keeps hex characters 8 to 24 of the MD5,
        // i.e. the middle 16 of the 32.
        assertEquals(EncryptUtils.md5("p_1").substring(8, 24), Md5Util.buildKey("p", "1"));
    }
}
