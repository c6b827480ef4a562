/*
 * Keeps the per-scene ad rule and today's show count for each scene and ad type. The rule is
 * cached in SharedPreferences under ad_rule, and refresh() replaces it when the server load
 * succeeds. canShow reads the rule's daily limit for a scene and type and compares it with the
 * count stored under the key scene_type. addShowCount increments that same key and writes the
 * whole count object back. Both go through counts(), which empties the stored counts on the first
 * call after the date changes, so limits apply per calendar day.
 */
package com.zeus.sdk.ad.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.config2.AdConfigLoader;
import com.zeus.sdk.ad.config2.LoadCallback;
import com.zeus.sdk.ad.module.AdRule;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.DateUtils;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.PrefsUtils;
import com.zeus.sdk.tools.LogUtils;

/**
 * 各场景的广告规则（从服务器加载并保存在本地），以及当天各场景各类广告的展示次数
 */
public class AdRuleManager {
    private static final String TAG = AdRuleManager.class.getName();
    private static final String KEY_AD_RULE = "ad_rule";
    private static final String KEY_COUNT_DAY = "ad_count_day";
    private static final String KEY_COUNTS = "ad_show_counts";
    private final Context context = AresAdSdk.getInstance().getContext();
    /**
     * Loaded once at construction from the last saved rule, so canShow can answer before refresh()
     * completes; a failed refresh leaves this value unchanged.
     */
    private AdRule adRule = JSON.parseObject(PrefsUtils.getString(context, KEY_AD_RULE), AdRule.class);

    public boolean isAdAvailable() {
        return adRule != null;
    }

    public void refresh() {
        AdConfigLoader.loadAdRule(PluginTools.getAdUrl("/yunsdk/client/ad/rule"), new LoadCallback<AdRule>() {
            @Override
            public void onSuccess(AdRule rule) {
                LogUtils.d(TAG, "load ad rule success:" + rule);
                AdLogger.log("load ad rule success.");
                // The in-memory rule is replaced first and then saved, so the next AdRuleManager
                // starts from this rule.
                adRule = rule;
                PrefsUtils.putString(context, KEY_AD_RULE, JSON.toJSONString(rule));
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "load ad rule failed:code=" + code + ",msg=" + msg);
                AdLogger.logError("load ad rule failed:" + msg);
            }
        });
    }

    /** 场景配置了该类型的广告且今天未达到上限 */
    public boolean canShow(AdType type, String scene) {
        // A null limit comes from three cases: no rule loaded, no entry for the scene, or no entry
        // for this type. All three refuse the ad.
        Integer limit = adRule == null ? null : adRule.getDailyLimit(scene, type);
        if (limit == null) {
            AdLogger.logError(type + " ad is undefined for eventType:" + scene);
            return false;
        }
        int count = counts().getIntValue(scene + "_" + type);
        // A limit of 0 means unlimited. For example, limit 3 with count 3 refuses the ad, while
        // limit 0 with count 50 allows it.
        if (limit > 0 && count >= limit) {
            AdLogger.logError(type + " ad of eventType:" + scene + " reached daily limit:" + limit);
            return false;
        }
        return true;
    }

    public void addShowCount(AdType type, String scene) {
        JSONObject counts = counts();
        String key = scene + "_" + type;
        // A missing key reads as 0, so the first show stores 1.
        counts.put(key, counts.getIntValue(key) + 1);
        PrefsUtils.putString(context, KEY_COUNTS, counts.toJSONString());
    }

    /** 当天的展示次数，换天时清零 */
    private JSONObject counts() {
        String today = DateUtils.getToday();
        // When the stored day differs from today, the new day and an empty count object are
        // written before reading. Counts from the previous day are therefore dropped on the first
        // access after midnight.
        if (!today.equals(PrefsUtils.getString(context, KEY_COUNT_DAY))) {
            PrefsUtils.putString(context, KEY_COUNT_DAY, today);
            PrefsUtils.putString(context, KEY_COUNTS, "{}");
        }
        return JSON.parseObject(PrefsUtils.getString(context, KEY_COUNTS));
    }
}
