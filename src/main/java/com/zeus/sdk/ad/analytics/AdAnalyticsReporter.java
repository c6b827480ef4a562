/*
 * Turns ad callbacks into analytics events. Constructing one registers it with the given
 * PluginAdManager; report names the event after the callback type and sends the channel, ad type
 * and scene as parameters.
 */
package com.zeus.sdk.ad.analytics;

import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.PluginAdManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 把渠道广告的回调上报为统计事件，如 ad_show_ad {channel, ad_type, scene}
 */
public class AdAnalyticsReporter {

    public AdAnalyticsReporter(PluginAdManager pluginAdManager) {
        pluginAdManager.setAnalyticsReporter(this);
    }

    public void report(AdChannel channel, AdCallbackType callbackType, AdType adType, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel.name());
        params.put("ad_type", adType.name());
        params.put("scene", scene);
        // Locale.US keeps the lowercased event name the same on devices with locale-specific
        // casing rules, such as Turkish.
        AresAnalyticsAgent.onEvent("ad_" + callbackType.name().toLowerCase(Locale.US), params);
    }
}
