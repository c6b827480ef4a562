/*
 * Keeps one random UUID per app install in the private "ares_sdk" preferences file, so repeated
 * calls return the same value.
 */
package com.zeus.sdk.device2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UuidUtils {

    /**
     * 设备UUID，首次生成后保存在SharedPreferences中
     */
    public static String getDeviceUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ares_sdk", Context.MODE_PRIVATE);
        String uuid = sp.getString("device_uuid", null);
        // Only the first call generates a UUID. apply saves it in the background, and the value is
        // returned without waiting for the write.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }
}
