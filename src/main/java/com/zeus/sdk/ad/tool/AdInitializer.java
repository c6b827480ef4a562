/*
 * init starts a new TriggerManager with the SDK context, and stop stops it and then destroys
 * ActivityCallbackHelper. stop can run without a prior init, in which case it only destroys
 * ActivityCallbackHelper.
 */
package com.zeus.sdk.ad.tool;

import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.trigger.TriggerManager;

/**
 * 启动广告的触发器（切入、支付、退出、来电、锁屏），生命周期回调随 SplashTrigger 注册到 ActivityCallbackHelper
 */
public class AdInitializer {
    private static TriggerManager triggerManager;

    public static void init() {
        triggerManager = new TriggerManager();
        triggerManager.start(AresAdSdk.getInstance().getContext());
        AdLogger.log("ad triggers started.");
    }

    public static void stop() {
        if (triggerManager != null) {
            triggerManager.stop();
            triggerManager = null;
        }
        ActivityCallbackHelper.getInstance().destroy();
    }
}
