/*
 * Lazily created singleton that posts one PayResult as {"data":[result]} through
 * ApiClient.uploadPayResult. It has no upload helper, so callers use the inherited send and may
 * supply their own callback.
 */
package com.zeus.sdk.core.pay.upload;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.core.pay.base.BaseUploader;
import com.zeus.sdk.core.pay.model.PayResult;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.tools.LogUtils;

public class PayResultUploader extends BaseUploader<PayResult> {

    private final static String TAG = PayResultUploader.class.getName();

    private static PayResultUploader instance = null;

    /**
     * Synchronized so that concurrent first calls share a single instance.
     */
    public static synchronized PayResultUploader getInstance() {
        if (instance == null) {
            instance = new PayResultUploader();
        }
        return instance;
    }

    private PayResultUploader() {
        super();
    }

    @Override
    public JSONObject buildParams(Context context, PayResult payResult) {
        JSONObject buildJson = new JSONObject();
        try {
            JSONArray dataArray = new JSONArray();
            dataArray.add(payResult.toJson());
            buildJson.put("data", dataArray);
        } catch (Exception e) {
            LogUtils.e(TAG, "JSONException", e);
            buildJson = null;
        }
        return buildJson;
    }

    @Override
    public void sendToServer(Context context, JSONObject params, DataCallback callback) {
        LogUtils.d(TAG, "upload pay result");
        // With null params no request is made, so a callback passed to send is never invoked and
        // the caller gets no answer.
        if (params != null) {
            LogUtils.d(TAG, "pay result:" + params.toString());
            ApiClient.uploadPayResult(params, callback);
        }
    }

}
