/*
 * Lazily created singleton that uploads one PayEvent at a time wrapped as {"data":[event]} through
 * ApiClient.uploadPayEvent. Both upload overloads pass a null callback, so the server's answer is
 * only logged on failure.
 */
package com.zeus.sdk.core.pay.event;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.core.pay.base.BaseUploader;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.tools.LogUtils;

/**
 * Extends the raw BaseUploader, so buildParams receives Object and casts it; passing anything but
 * a PayEvent throws ClassCastException before the try block.
 */
public class PayEventUploader extends BaseUploader {
    private static final String TAG = PayEventUploader.class.getName();

    private static PayEventUploader instance = null;

    public static synchronized PayEventUploader getInstance() {
        if (instance == null) {
            instance = new PayEventUploader();
        }
        return instance;
    }

    private PayEventUploader() {
        super();
    }

    @Override
    public JSONObject buildParams(Context context, Object data) {
        return buildJson(context, (PayEvent) data);
    }

    @Override
    public void sendToServer(Context context, JSONObject params, DataCallback callback) {
        LogUtils.d(TAG, "upload pay event");
        // Null params, which come from a failed buildJson, mean no request is made and no callback
        // is invoked.
        if (params != null) {
            LogUtils.d(TAG, "pay event:" + params.toString());
            ApiClient.uploadPayEvent(params, callback);
        }
    }

    /**
     * Does nothing when context is null; otherwise it sends with the application context.
     */
    public void upload(Context context, PayEvent payEvent) {
        if (context != null) {
            send(context.getApplicationContext(), payEvent, null);
        }
    }

    /**
     * Uses the SDK's application context in place of a caller-supplied one.
     */
    public void upload(PayEvent payEvent) {
        Context context = AresSDK.getInstance().getApplicationContext();
        send(context, payEvent, null);
    }

    /**
     * Any exception while serialising, such as a null payEvent, is logged and turns the result
     * into null.
     */
    public JSONObject buildJson(Context context, PayEvent payEvent) {
        JSONObject buildJson = new JSONObject();
        try {
            JSONArray dataArray = new JSONArray();
            dataArray.add(payEvent.toJson());
            buildJson.put("data", dataArray);
        } catch (Exception e) {
            LogUtils.e(TAG, "JSONException", e);
            buildJson = null;
        }
        return buildJson;
    }
}
