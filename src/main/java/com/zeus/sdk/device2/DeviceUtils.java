/*
 * Static helper for a per-device identifier.
 */
package com.zeus.sdk.device2;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceUtils {

    /**
     * ANDROID_ID，取不到时用本机保存的UUID
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty treats both null and "" as missing, so either case takes the stored
        // UUID.
        return TextUtils.isEmpty(androidId) ? UuidUtils.getDeviceUuid(context) : androidId;
    }
}
