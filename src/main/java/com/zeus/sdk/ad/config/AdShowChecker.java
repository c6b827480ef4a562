/*
 * Decides whether an ad may show by combining the general ad config with the scene rules in the
 * shared AdRuleManager. The config is cached in SharedPreferences under ad_config. Non-reward ads
 * are blocked when a loaded config has adOpen false, and otherwise fall through to the scene rule.
 * Reward ads consult only the scene rule. refresh() replaces and saves the config on success and
 * can open the update prompt.
 */
package com.zeus.sdk.ad.config;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.config2.AdConfigLoader;
import com.zeus.sdk.ad.config2.LoadCallback;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.PrefsUtils;
import com.zeus.sdk.ad.update.AppUpdateLauncher;
import com.zeus.sdk.tools.LogUtils;

/**
 * 判断广告能否展示：广告总配置（保存在本地）+ 场景规则
 */
public class AdShowChecker {
    private static final String TAG = AdShowChecker.class.getName();
    private static final String KEY_AD_CONFIG = "ad_config";
    private final AdRuleManager adRuleManager;
    /**
     * Read from the saved copy when the checker is built; it stays as is when refresh fails.
     */
    private AdConfig adConfig = JSON.parseObject(PrefsUtils.getString(AresAdSdk.getInstance().getContext(), KEY_AD_CONFIG), AdConfig.class);

    public AdShowChecker(AdRuleManager adRuleManager) {
        this.adRuleManager = adRuleManager;
    }

    public boolean canShowGeneralAd(AdType type, String scene) {
        // With no config at all the switch is skipped, so general ads then depend only on the
        // scene rule.
        if (adConfig != null && !adConfig.adOpen) {
            AdLogger.logError("general ad is closed by ad config.");
            return false;
        }
        return adRuleManager.canShow(type, scene);
    }

    public boolean canShowRewardAd(AdType type, String scene) {
        return adRuleManager.canShow(type, scene);
    }

    public void refresh() {
        AdConfigLoader.loadAdConfig(PluginTools.getAdUrl("/yunsdk/client/ad/config"), new LoadCallback<AdConfig>() {
            @Override
            public void onSuccess(AdConfig config) {
                LogUtils.d(TAG, "load ad config success:" + config);
                AdLogger.log("load ad config success.");
                adConfig = config;
                PrefsUtils.putString(AresAdSdk.getInstance().getContext(), KEY_AD_CONFIG, JSON.toJSONString(config));
                // The prompt opens on every successful load that reports update, after the config
                // has been stored.
                if (config.update) {
                    AppUpdateLauncher.showUpdate();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "load ad config failed:code=" + code + ",msg=" + msg);
                AdLogger.logError("load ad config failed:" + msg);
            }
        });
    }
}
