/*
 * Gathers device and app identifiers into one JSON object and uploads it through ApiClient: device
 * id, stored device UUID, maker, model, OS release, API level, package name and version name. The
 * upload is asynchronous and its outcome is only logged; nothing is returned or retried.
 */
package com.zeus.sdk.device;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.device2.AppUtils;
import com.zeus.sdk.device2.DeviceUtils;
import com.zeus.sdk.device2.UuidUtils;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.tools.LogUtils;

/**
 * 上报设备信息
 */
public class DeviceInfoReporter {

    private static final String TAG = DeviceInfoReporter.class.getName();

    /**
     * Needs AresSDK to already hold an application context, so it must run after SDK init. Each
     * call sends a new upload; repeated calls are not merged.
     */
    public static void reportDeviceData() {
        Context context = AresSDK.getInstance().getApplicationContext();
        JSONObject params = new JSONObject();
        // getDeviceId falls back to the same stored UUID when ANDROID_ID is empty, so deviceId and
        // deviceUuid can be equal.
        params.put("deviceId", DeviceUtils.getDeviceId(context));
        params.put("deviceUuid", UuidUtils.getDeviceUuid(context));
        params.put("brand", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("sdkInt", Build.VERSION.SDK_INT);
        params.put("packageName", context.getPackageName());
        params.put("versionName", AppUtils.getVersionName(context));
        ApiClient.uploadDeviceInfo(params, new DataCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.d(TAG, "upload device info success.");
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "upload device info failed:code=" + code + ",msg=" + msg);
            }
        });
    }
}
