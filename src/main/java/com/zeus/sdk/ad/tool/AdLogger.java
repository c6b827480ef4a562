/*
 * Prefixes every message with [ad] and sends it to the SDK debug log at debug or error level.
 */
package com.zeus.sdk.ad.tool;

import com.zeus.sdk.tools.AresDebugLogUtils;

/**
 * 广告调试日志（调试模式下输出）
 */
public class AdLogger {

    public static void log(String msg) {
        AresDebugLogUtils.d("[ad] " + msg);
    }

    public static void logError(String msg) {
        AresDebugLogUtils.e("[ad] " + msg);
    }
}
