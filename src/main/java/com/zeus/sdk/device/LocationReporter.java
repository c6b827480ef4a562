/*
 * Uploads the device UUID together with the device's last known coordinates, when location
 * permission is granted and some enabled provider has a cached fix. No fresh location request is
 * made; lastLocation only reads cached values. When no fix is found, the upload still goes out
 * with the UUID alone, and its result is only logged.
 */
package com.zeus.sdk.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.device2.UuidUtils;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.tools.LogUtils;

/**
 * 上报地理信息：有定位权限时取最近一次的位置
 */
public class LocationReporter {

    private static final String TAG = LocationReporter.class.getName();

    /**
     * Needs AresSDK's application context, so it must run after SDK init.
     */
    public static void startLocation() {
        Context context = AresSDK.getInstance().getApplicationContext();
        JSONObject params = new JSONObject();
        params.put("deviceUuid", UuidUtils.getDeviceUuid(context));
        Location location = lastLocation(context);
        // Without a fix, the latitude and longitude keys are left out rather than sent as zero.
        if (location != null) {
            params.put("latitude", location.getLatitude());
            params.put("longitude", location.getLongitude());
        }
        ApiClient.uploadLocation(params, new DataCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.d(TAG, "upload location success.");
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "upload location failed:code=" + code + ",msg=" + msg);
            }
        });
    }

    private static Location lastLocation(Context context) {
        // Only the coarse permission is checked; without it, no provider is queried and null is
        // returned.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Providers are tried in the order LocationManager lists the enabled ones. The first
        // non-null cached fix wins, even if another provider's fix is newer.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
