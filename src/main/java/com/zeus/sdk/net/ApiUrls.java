/*
 * Turns an entry key into a full API URL. A static cache of EntryPoint records comes first. It is
 * filled from a server list fetched by initEntries, or lazily from the copy saved under
 * "entry_data". When a key has no cached entry, or its URL is empty, a built-in path table
 * supplies the URL. toFullUrl makes relative paths absolute against the configured host.
 * initEntries also rebuilds the shared RequestManager queue, and RequestManager.addRequest needs
 * that queue to exist.
 */
package com.zeus.sdk.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiUrls {

    private static final String TAG = ApiUrls.class.getName();
    /**
     * entry缓存，key为entryKey，value为对应的入口信息
     */
    private static Map<String, EntryPoint> entryCache = new HashMap<>();

    /**
     * 通过入口标识获取对应的API
     *
     * @param entryKey 入口标识
     */
    public static String resolveUrl(String entryKey) {
        // A null or empty key returns "" without touching the cache or the built-in table.
        String url = "";
        if (!TextUtils.isEmpty(entryKey)) {
            // The saved copy is read only while the map is empty, for example after a process
            // restart before a fresh fetch has answered.
            if (entryCache.size() == 0) {
                String cachedEntries = InnerTools.getStringFromSP("entry_data");
                if (!TextUtils.isEmpty(cachedEntries)) {
                    cacheEntries(cachedEntries);
                }
            }
            if (entryCache.size() != 0) {
                EntryPoint entry = entryCache.get(entryKey);
                if (entry != null) {
                    url = entry.getEntryUrl();
                    if (!TextUtils.isEmpty(url)) {
                        return toFullUrl(url);
                    }
                }
            }
            // Reached when the key is not cached or its URL is empty; e.g. "user_auth" gives
            // toFullUrl("/yunsdk/client/user/auth"), and an unknown key gives "".
            url = getApiPath(entryKey);
        }
        return url;
    }

    public static void initEntries() {
        // Requests tagged by RequestManager are cancelled before init replaces the queue they were
        // added to.
        RequestManager.getInstance().cancelAll();
        RequestManager.getInstance().init(AresSDK.getInstance().getApplicationContext());
        loadEntries();
    }

    public static String toFullUrl(String url) {
        if (!url.startsWith("http")) {
            String apiHost = SdkConfig.getApiHost();
            url = "https://" + (TextUtils.isEmpty(apiHost) ? "z.sdkhost.example" : apiHost) + url;
        }
        return url;
    }

    private static void loadEntries() {
        // Clearing before the asynchronous fetch means resolveUrl, until the callback, refills the
        // map from the saved copy.
        entryCache.clear();
        ApiClient.fetchEntryPoints(new DataCallback() {
            @Override
            public void onSuccess(Object o) {
                onEntriesLoaded((String) o);
            }

            public void onEntriesLoaded(String data) {
                LogUtils.d(TAG, "load entry success:" + data);
                // The cache is filled first, then the raw string is saved so that a later
                // cacheEntries call can parse it the same way.
                cacheEntries(data);
                InnerTools.saveStringToSP("entry_data", data);
            }

            @Override
            public void onFailed(int code, String msg) {
                // On failure the map stays empty, so lookups keep relying on the saved copy or the
                // built-in table.
                LogUtils.e(TAG, "load entry failed:code=" + code + ",msg=" + msg);
            }
        });
    }

    private static void cacheEntries(String data) {
        if (!TextUtils.isEmpty(data)) {
            // The text goes through InnerTools.encryptionData before being parsed as a JSON array;
            // a null array caches nothing, and entries for which fromJson returns null are
            // skipped.
            JSONArray entries = JSON.parseArray(InnerTools.encryptionData(data, 0, true));
            if (entries != null) {
                EntryPoint entry;
                for (int i = 0; i < entries.size(); i++) {
                    entry = EntryPoint.fromJson(entries.getJSONObject(i));
                    if (entry != null) {
                        entryCache.put(entry.getEntryKey(), entry);
                    }
                }
            }
        }
    }

    private static String getApiPath(String key) {
        String apiPath;
        switch (key) {
            case "user_login":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/user/login");
                break;
            case "user_auth":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/user/auth");
                break;
            case "upload_device_info":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/device/uploadDevice");
                break;
            case "upload_location_info":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/position/addPosition");
                break;
            case "upload_app_info":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/phoneapp/uploadPhoneapp");
                break;
            case "upload_app_info_zip":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/phoneapp/uploadPhoneappZip");
                break;
            case "upload_pay_log":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/paylog/uploadLog");
                break;
            case "upload_pay_result":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/paylog/uploadResult");
                break;
            case "upload_pay_event":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/event/payevent");
                break;
            case "payment_order":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/order/unifyOrder");
                break;
            case "load_user_portrait":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/user/portrait");
                break;
            case "use_redeem_code":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/redemption/checkRedemption");
                break;
            case "check_pay_result":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/paycallback/checkPayCallback");
                break;
            case "upload_crack_info":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/aid/crackinfo");
                break;
            case "load_switch_config":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/channel/loadSwitch");
                break;
            case "load_auto_switch_config":
                apiPath = ApiUrls.toFullUrl("/yunsdk/client/channel/autoSwitch");
                break;
            default:
                apiPath = "";
        }
        return apiPath;
    }
}
