/*
 * Server response giving, for each scene, the allowed ad types and their daily limits. Success
 * requires code 0 and a non-null data map.
 */
package com.zeus.sdk.ad.module;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.ad.base.AdType;

import java.util.Map;

/**
 * 广告规则：每个场景可以展示的广告类型及其每日上限
 */
public class AdRule {
    public int code;
    public String msg;
    /** 场景 -> 广告类型(AdType) -> 每日展示上限（0 不限） */
    public Map<String, Map<String, Integer>> data;

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    /** 场景未配置该类型时返回 null */
    public Integer getDailyLimit(String scene, AdType type) {
        // Type keys are AdType constant names. data must be non-null here, which isSuccess checks.
        Map<String, Integer> types = data.get(scene);
        return types == null ? null : types.get(type.name());
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
