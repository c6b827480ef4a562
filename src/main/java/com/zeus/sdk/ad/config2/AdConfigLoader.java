/*
 * Fetches three kinds of ad settings from a URL with an HTTP GET and hands either the parsed
 * object or an error code to a LoadCallback. Each loader builds a StringJsonRequest and queues it
 * through PluginTools.sendRequest, so the outcome arrives asynchronously after the call returns.
 * The request's success listener parses the body with fastjson, and its error listener reports
 * Volley failures. All three loaders use the same codes: 2001 for an empty body or a network
 * error, 2002 for a parsed object that is null or not successful, and 2003 for a parse exception.
 */
package com.zeus.sdk.ad.config2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.module.AdRule;
import com.zeus.sdk.ad.tool.PluginTools;

public class AdConfigLoader {

	private static final String logTag = AdConfigLoader.class.getName();

	/**
	 * Returns at once. The callback may be null, in which case the outcome is dropped. A null or
	 * empty body is reported as 2001 before any parsing is tried.
	 */
	public static void loadAdConfig(String url, final LoadCallback<AdConfig> callback) {
		StringJsonRequest jsonRequest = new StringJsonRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					AdConfig adConfig = null;

					try {
						adConfig = JSON.parseObject(response, AdConfig.class);

						// Acceptance rests on isSuccess() of the parsed object, so a well-formed
						// body can still end as 2002. That message embeds the object's toString,
						// or "null" when parsing produced nothing.
						if (adConfig != null && adConfig.isSuccess()) {
							if (callback != null) {
								callback.onSuccess(adConfig);
							}
						} else {
							if (callback != null) {
								callback.onFailed(2002, "ad config request failed:" + adConfig);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();

						if (callback != null) {
							callback.onFailed(2003, "ad config's json format error:" + e.getMessage());
						}
					}
				} else {
					if (callback != null) {
						callback.onFailed(2001, "ad config error,response is null.");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
					NetworkResponse response = error.networkResponse;
					// Errors that carry no NetworkResponse, such as a timeout, report -1, while an
					// HTTP error such as 404 reports 404. Both use code 2001, the same code as an
					// empty body.
					int statusCode = response != null ? response.statusCode : -1;
					callback.onFailed(2001, "ad config error,statusCode=" + statusCode
							+ ",msg=" + error.getMessage());
				}
			}
		});

		PluginTools.sendRequest(jsonRequest);
	}

	/**
	 * Same flow as loadAdConfig, but it parses into AdRule and its messages name the ad rule.
	 */
	public static void loadAdRule(String url, final LoadCallback<AdRule> callback) {
		StringJsonRequest jsonRequest = new StringJsonRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					AdRule adRule = null;

					try {
						adRule = JSON.parseObject(response, AdRule.class);

						if (adRule != null && adRule.isSuccess()) {
							if (callback != null) {
								callback.onSuccess(adRule);
							}
						} else {
							if (callback != null) {
								callback.onFailed(2002, "ad rule request failed:" + adRule);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							callback.onFailed(2003, "ad rule's json format error:" + e.getMessage());
						}
					}
				} else {
					if (callback != null) {
						callback.onFailed(2001, "ad rule error,response is null.");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
					NetworkResponse response = error.networkResponse;
					int statusCode = response != null ? response.statusCode : -1;
					callback.onFailed(2001, "ad rule error,statusCode=" + statusCode
							+ ",msg=" + error.getMessage());
				}
			}
		});

		PluginTools.sendRequest(jsonRequest);
	}

	/**
	 * Same flow again for AdParam, with messages prefixed "load ad params".
	 */
	public static void loadAdParams(String url, final LoadCallback<AdParam> callback) {
		StringJsonRequest jsonRequest = new StringJsonRequest(Request.Method.GET, url, null, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					AdParam adParam = null;

					try {
						adParam = JSON.parseObject(response, AdParam.class);

						if (adParam != null && adParam.isSuccess()) {
							if (callback != null) {
								callback.onSuccess(adParam);
							}
						} else {
							if (callback != null) {
								callback.onFailed(2002, "load ad params request failed:" + adParam);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (callback != null) {
							callback.onFailed(2003, "load ad params's json format error:" + e.getMessage());
						}
					}
				} else {
					if (callback != null) {
						callback.onFailed(2001, "load ad params error,response is null.");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
					NetworkResponse response = error.networkResponse;
					int statusCode = response != null ? response.statusCode : -1;
					callback.onFailed(2001, "load ad params error,statusCode=" + statusCode
							+ ",msg=" + error.getMessage());
				}
			}
		});

		PluginTools.sendRequest(jsonRequest);
	}
}
