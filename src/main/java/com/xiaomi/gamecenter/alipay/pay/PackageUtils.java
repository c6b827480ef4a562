/*
 * Helpers for building request data and checking installed apps: a sorted query string built from
 * a parameter map, a JSON array built from a string list, and two checks that scan the installed
 * package list for one fixed package name each.
 */
package com.xiaomi.gamecenter.alipay.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PackageUtils {
	/**
	 * 通过map构造有序的请求参数字符串
	 */
	public static String buildQueryString(final Map<String, String> parameters) {
		List<String> keys = new ArrayList<String>(parameters.keySet());
		// Sorting the keys fixes the parameter order whatever the map type, e.g. {b=2, a=1, c=}
		// becomes a=1&b=2.
		Collections.sort(keys);
		String requestMessage = "";
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			// Keys and values are appended exactly as given, with no escaping of = or & inside
			// them.
			String value = parameters.get(key);

			// 忽略参数值为空的参数
			if (!TextUtils.isEmpty(value)) {
				// 拼接时，不包括最后一个&字符
				requestMessage = requestMessage + (requestMessage.length() > 0 ? "&" : "") + key + "=" + value;
			}
		}
		return requestMessage;
	}
	
	public static JSONArray toJsonArray(String[] strs) {
        JSONArray jsonArray = new JSONArray();
        // Null or empty input gives a one-element array holding the default entry, not an empty
        // array.
        if (strs == null || strs.length <= 0) {
        	jsonArray.put("ALIPAY");// default
        } else {
        	for (String str : strs) {
        		jsonArray.put(str);
        	}
        }
        return jsonArray;
    }

	public static boolean isWeChatInstalled(Context context) {
		boolean ret = false;
		PackageManager pm = context.getPackageManager();
		// Flag 0 asks for basic package info only; a null list is treated as not installed.
		List<PackageInfo> infoList = pm.getInstalledPackages(0);
		if (null == infoList) {
			return ret;
		}
		for (int i = 0; i < infoList.size(); i++) {
			PackageInfo info = infoList.get(i);
			// The package name must match exactly, including case.
			if (info.packageName.equals("com.tencent.mm")) {
				return true;
			}
		}
		return ret;
	}
	
	public static boolean isAlipayInstalled(Context context) {
		boolean ret = false;
		PackageManager pm = context.getPackageManager();
		// Same scan as the method above, with a different package name.
		List<PackageInfo> infoList = pm.getInstalledPackages(0);
		if (null == infoList) {
			return ret;
		}
		for (int i = 0; i < infoList.size(); i++) {
			PackageInfo info = infoList.get(i);
			if (info.packageName.equals("com.eg.android.AlipayGphone")) {
				return true;
			}
		}
		return ret;
	}
}
