/*
 * Keeps the ad placement params in memory, seeded from the copy saved in preferences, so getAdId
 * can answer before any network load. load fetches fresh params from the server, then replaces and
 * saves them on success; on failure it keeps whatever was cached.
 */
package com.zeus.sdk.ad.config;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.config2.AdConfigLoader;
import com.zeus.sdk.ad.config2.LoadCallback;
import com.zeus.sdk.ad.module.AdParam;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.PrefsUtils;
import com.zeus.sdk.tools.LogUtils;

/**
 * 各渠道各类广告的广告位id，从服务器加载并保存在本地供下次启动使用
 */
public class AdParamLoader {
    private static final String TAG = AdParamLoader.class.getName();
    private static final String KEY_AD_PARAMS = "ad_params";
    /**
     * Runs at construction and gets the context through AresAdSdk, so AresAdSdk.init must have
     * stored its activity before this class is created.
     */
    private AdParam adParam = JSON.parseObject(PrefsUtils.getString(AresAdSdk.getInstance().getContext(), KEY_AD_PARAMS), AdParam.class);

    public void load(final LoadCallback<AdParam> callback) {
        AdConfigLoader.loadAdParams(PluginTools.getAdUrl("/yunsdk/client/ad/params"), new LoadCallback<AdParam>() {
            @Override
            public void onSuccess(AdParam param) {
                LogUtils.d(TAG, "load ad params success:" + param);
                AdLogger.log("load ad params success.");
                adParam = param;
                // Saved as JSON under the key that the field initializer reads, so the next start
                // begins with these params.
                PrefsUtils.putString(AresAdSdk.getInstance().getContext(), KEY_AD_PARAMS, JSON.toJSONString(param));
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "load ad params failed:code=" + code + ",msg=" + msg);
                AdLogger.logError("load ad params failed:" + msg);
                callback.onFailed(code, msg);
            }
        });
    }

    /** 广告位id，没有配置时返回 null */
    public String getAdId(AdChannel channel, String kind) {
        return adParam == null ? null : adParam.getAdId(channel, kind);
    }
}
