/*
 * Volley request that delivers the raw response body to its listener as a String, leaving JSON
 * parsing to the listener.
 */
package com.zeus.sdk.ad.config2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

public class StringJsonRequest extends JsonRequest<String> {

	public StringJsonRequest(int method, String url, String requestBody, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);

		// The timeout is 5000 ms with one retry. Volley adds timeout×multiplier per retry, so the
		// retry waits 10000 ms and the error listener may fire only after about 15 s.
		setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String jsonString;
		try {
			// The charset comes from the Content-Type header. If the name is unsupported, decoding
			// falls back to the platform default.
			jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}
		return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
	}
}
