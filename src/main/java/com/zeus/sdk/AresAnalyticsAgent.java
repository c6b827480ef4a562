/*
 * Static facade that forwards analytics events, with optional string parameters and an int value,
 * to the AnalyticsManager singleton; nothing is buffered or validated here.
 */
package com.zeus.sdk;

import com.zeus.sdk.plugin.AnalyticsManager;

import java.util.Map;

/**
 * 统计事件入口
 */
public class AresAnalyticsAgent {

    public static void onEvent(String eventId) {
        AnalyticsManager.getInstance().onEvent(eventId);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        AnalyticsManager.getInstance().onEvent(eventId, params);
    }

    public static void onEventValue(String eventId, Map<String, String> params, int number) {
        AnalyticsManager.getInstance().onEventValue(eventId, params, number);
    }
}
