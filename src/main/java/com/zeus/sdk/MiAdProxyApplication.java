/*
 * On proxy application creation, looks up the Xiaomi ad app id and initializes the Mimo ad SDK
 * with it, skipping all setup when the id is empty.
 */
package com.zeus.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.plugin.ifc.ApplicationListenerAdapter;

/**
 * 小米广告的代理application
 *
 */
public class MiAdProxyApplication extends ApplicationListenerAdapter {
    /**
     * Holds the last looked-up id and is assigned even when that id is empty.
     */
    public static String sInitAppId;

    @Override
    public void onProxyCreate() {
        sInitAppId = PluginTools.getAppId(AdChannel.XIAOMI_AD);
        if (!TextUtils.isEmpty(sInitAppId)) {
            // 使用占位的key和token初始化
            MimoSdk.init(PluginTools.getApplication(), sInitAppId, "fake_app_key", "fake_app_token");
            // 关闭小米广告的sdk升级
            MimoSdk.setEnableUpdate(false);
        }
    }
}
