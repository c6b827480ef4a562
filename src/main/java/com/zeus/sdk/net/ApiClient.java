/*
 * Client for the SDK server. Each public method builds a JSON body, often starting from the app
 * and channel ids, and posts it either to a URL that ApiUrls resolves from an entry key or, for
 * the entry list, to a fixed path. send queues the POST through RequestManager and unwraps the
 * reply when it returns: code 0 hands "data", converted to the requested type, to onSuccess, while
 * any other code goes to onFailed, as does a transport failure (as code 110). Every reply that
 * carries "time" also refreshes the clock offset used by getServerTime.
 */
package com.zeus.sdk.net;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.account.login.LoginResult;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.LogUtils;

/**
 * SDK服务器接口：POST JSON，服务器返回 {code, msg, data, time}，code为0表示成功
 */
public class ApiClient {

    private static final String TAG = ApiClient.class.getName();

    // 服务器时间与本地时间之差，从每次返回的time得到
    private static long timeOffset = 0;

    /**
     * Equals local time until the first reply carrying "time" arrives. Example: a server time of
     * 1,000,500 received at local time 1,000,000 gives an offset of 500, so a later local reading
     * of 1,002,000 returns 1,002,500. The offset also absorbs the reply's travel time.
     */
    public static long getServerTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    /**
     * Converts the data object into a LoginResult before handing it on; failures pass through
     * unchanged.
     */
    public static void login(String checkSum, final DataCallback<LoginResult> callback) {
        JSONObject params = baseParams();
        params.put("checkSum", checkSum);
        post("user_login", params, JSONObject.class, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(LoginResult.fromJson(data));
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public static void authUser(JSONObject params, DataCallback<JSONObject> callback) {
        post("user_auth", params, JSONObject.class, callback);
    }

    public static void unifyOrder(JSONObject params, DataCallback<String> callback) {
        post("payment_order", params, String.class, callback);
    }

    public static void useRedemptionCode(String redeemCode, DataCallback<String> callback) {
        JSONObject params = baseParams();
        params.put("code", redeemCode);
        post("use_redeem_code", params, String.class, callback);
    }

    public static void checkPayCallback(String orderId, DataCallback<String> callback) {
        JSONObject params = baseParams();
        // This body uses the key "orderID", spelled differently from the "orderId" used in pay
        // reports.
        params.put("orderID", orderId);
        post("check_pay_result", params, String.class, callback);
    }

    public static void loadAutoSwitch(String acid, DataCallback<JSONObject> callback) {
        JSONObject params = baseParams();
        params.put("channel", SdkConfig.getChannel());
        params.put("acid", acid);
        post("load_auto_switch_config", params, JSONObject.class, callback);
    }

    /**
     * Unlike the other calls, this goes to a fixed path via toFullUrl instead of an entry-key
     * lookup.
     */
    public static void fetchEntryPoints(DataCallback<String> callback) {
        send(ApiUrls.toFullUrl("/yunsdk/client/entry/list"), baseParams(), String.class, callback);
    }

    public static void uploadPayLog(JSONObject params, DataCallback<Object> callback) {
        post("upload_pay_log", params, Object.class, callback);
    }

    public static void uploadPayResult(JSONObject params, DataCallback<Object> callback) {
        post("upload_pay_result", params, Object.class, callback);
    }

    public static void uploadPayEvent(JSONObject params, DataCallback<Object> callback) {
        post("upload_pay_event", params, Object.class, callback);
    }

    public static void uploadDeviceInfo(JSONObject params, DataCallback<Object> callback) {
        post("upload_device_info", params, Object.class, callback);
    }

    public static void uploadLocation(JSONObject params, DataCallback<Object> callback) {
        post("upload_location_info", params, Object.class, callback);
    }

    public static void loadUserPortrait(JSONObject params, DataCallback<JSONObject> callback) {
        post("load_user_portrait", params, JSONObject.class, callback);
    }

    /**
     * Both ids are sent as strings by prefixing "". They are parsed in SdkConfig, so a missing or
     * non-numeric ARES_APPID or ARES_CHANNEL_ID throws NumberFormatException here, before any
     * request is queued.
     */
    private static JSONObject baseParams() {
        JSONObject params = new JSONObject();
        params.put("appID", "" + SdkConfig.getAppId());
        params.put("channelID", "" + SdkConfig.getChannelId());
        return params;
    }

    private static <T> void post(String entryKey, JSONObject params, Class<T> dataType, DataCallback<T> callback) {
        send(ApiUrls.resolveUrl(entryKey), params, dataType, callback);
    }

    private static <T> void send(final String url, JSONObject params, final Class<T> dataType, final DataCallback<T> callback) {
        SdkJsonRequest request = new SdkJsonRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject reply) {
                // The offset is updated before the null-callback check, so calls without a
                // callback still sync the clock.
                if (reply.containsKey("time")) {
                    timeOffset = reply.getLongValue("time") - System.currentTimeMillis();
                }
                if (callback == null) {
                    return;
                }
                // getIntValue yields 0 when "code" is absent, so a reply without a code takes the
                // success branch.
                int code = reply.getIntValue("code");
                if (code == 0) {
                    // getObject converts "data" to dataType. With Object.class the parsed value is
                    // passed as is, and a missing "data" gives null.
                    callback.onSuccess(reply.getObject("data", dataType));
                } else {
                    callback.onFailed(code, reply.getString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // -1 marks failures that have no HTTP response at all, such as a timeout or no
                // connection.
                int statusCode = response != null ? response.statusCode : -1;
                LogUtils.e(TAG, "request failed:" + url + ",statusCode=" + statusCode + ",msg=" + error.getMessage());
                if (callback != null) {
                    // All transport errors share code 110, with the HTTP status folded into the
                    // message; a 503, for example, gives "network error,statusCode=503,msg=...".
                    callback.onFailed(110, "network error,statusCode=" + statusCode + ",msg=" + error.getMessage());
                }
            }
        });
        // send returns at once; the callbacks fire later, when the queued request finishes.
        RequestManager.getInstance().addRequest(request);
    }
}
