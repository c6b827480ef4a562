/*
 * Template for payment uploaders. A subclass turns one data item into JSON in buildParams and
 * posts it in sendToServer. send runs those two steps in order and relays the outcome to an
 * optional caller callback.
 */
package com.zeus.sdk.core.pay.base;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.tools.LogUtils;

public abstract class BaseUploader<T> {

    private final static String TAG = BaseUploader.class.getName();

    public abstract JSONObject buildParams(Context context, T data);

    public abstract void sendToServer(Context context, JSONObject params, DataCallback callback);

    public void send(Context context, T data, final DataCallback callback) {
        LogUtils.d(TAG, "send to server directly");
        JSONObject params = buildParams(context, data);
        // The wrapper lets callers pass a null callback and logs failures. Whether either branch
        // fires depends on the subclass's sendToServer, which may skip the request.
        sendToServer(context, params, new DataCallback() {
            @Override
            public void onSuccess(Object t) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {
                LogUtils.d(TAG, "err:" + errCode + "  " + msg);
                if (callback != null) {
                    callback.onFailed(errCode, msg);
                }
            }
        });
    }

}
