/*
 * Writes debug and error messages to the Android log under this class's fully qualified name, but
 * only while SdkConfig.isDebug() is true.
 */
package com.zeus.sdk.tools;

import android.util.Log;

import com.zeus.sdk.support.SdkConfig;

/**
 * 调试日志，仅在配置ARES_DEBUG=true时打印
 */
public class AresDebugLogUtils {
    private static final String TAG = AresDebugLogUtils.class.getName();

    /**
     * Checked on every call, so switching debug mode at runtime takes effect for the next message.
     */
    public static void d(String msg) {
        if (SdkConfig.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (SdkConfig.isDebug()) {
            Log.e(TAG, msg);
        }
    }
}
