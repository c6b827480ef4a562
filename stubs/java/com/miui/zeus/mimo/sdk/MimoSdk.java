// Stand-in for Xiaomi's ad SDK (MiMo) entry: init marks the SDK ready for a non-empty app id; nothing is fetched or updated.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

public class MimoSdk {
    private static boolean sdkReady;

    public static void init(Context context, String appId, String appKey, String appToken) {
        sdkReady = !TextUtils.isEmpty(appId);
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static void setEnableUpdate(boolean enable) {
    }
}
