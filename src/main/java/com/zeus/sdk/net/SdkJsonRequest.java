/*
 * Volley request that sends a fastjson object as the body and parses the response text into a
 * fastjson JSONObject, with one retry.
 */
package com.zeus.sdk.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.zeus.sdk.tools.LogUtils;

import java.io.UnsupportedEncodingException;

public class SdkJsonRequest extends JsonRequest<JSONObject> {

    private static final String TAG = SdkJsonRequest.class.getName();

    public SdkJsonRequest(int method, String url, JSONObject jsonRequest
            , Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null JSONObject sends no body.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString()
                , listener, errorListener);
        // 5000 ms initial timeout and one retry; with multiplier 1 the retry gets 5000 + 5000 × 1
        // = 10000 ms.
        setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String jsonString;
        try {
            // The charset comes from the Content-Type header, falling back to PROTOCOL_CHARSET.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Response text that contains "rectangle" is not logged.
            if (jsonString == null || !jsonString.contains("rectangle")) {
                LogUtils.d(TAG, "response:" + jsonString);
            }
            // Any exception from decoding or JSON parsing becomes a ParseError, which Volley hands
            // to the error listener.
            return Response.success(JSON.parseObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
