/*
 * Lazily created singleton that uploads a PayLog built from a PayOrder: the order's JSON plus a
 * "payNo" field, wrapped as {"data":[...]}, is sent through ApiClient.uploadPayLog. The upload
 * helper passes a null callback, so the response is only logged on failure.
 */
package com.zeus.sdk.core.pay.upload;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.core.pay.base.BaseUploader;
import com.zeus.sdk.core.pay.model.PayOrder;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.tools.LogUtils;

public class PayLogUploader extends BaseUploader<PayLog> {

    private final static String TAG = PayLogUploader.class.getName();

    private static PayLogUploader instance = null;

    public static synchronized PayLogUploader getInstance() {
        if (instance == null) {
            instance = new PayLogUploader();
        }
        return instance;
    }

    private PayLogUploader() {
        super();
    }


    @Override
    public JSONObject buildParams(Context context, PayLog payLog) {
        JSONObject buildJson = new JSONObject();
        try {
            JSONArray dataArray = new JSONArray();
            JSONObject dataJson = payLog.getPayOrder().toJson();
            dataJson.put("payNo", payLog.getPayNo());
            dataArray.add(dataJson);
            buildJson.put("data", dataArray);
        } catch (Exception e) {
            LogUtils.e(TAG, "JSONException", e);
            buildJson = null;
        }
        return buildJson;
    }

    @Override
    public void sendToServer(Context context, JSONObject params, DataCallback callback) {
        LogUtils.d(TAG, "upload pay log:");
        // Null params mean no request is made and the callback never fires.
        if (params != null) {
            LogUtils.d(TAG, "pay log:" + params.toString());
            ApiClient.uploadPayLog(params, callback);
        }
    }

    /**
     * The PayLog is built before the context check, but nothing is sent when context is null.
     */
    public void upload(Context context, PayOrder payOrder) {
        PayLog payLog = new PayLog(payOrder);
        if (context != null) {
            send(context.getApplicationContext(), payLog, null);
        }
    }

}
