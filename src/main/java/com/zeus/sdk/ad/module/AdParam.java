/*
 * Server response holding ad placement ids by channel and ad kind. Success requires code 0 and a
 * non-null data map.
 */
package com.zeus.sdk.ad.module;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.ad.base.AdChannel;

import java.util.Map;

/**
 * 广告参数：各渠道各类广告的广告位id
 */
public class AdParam {
    public int code;
    public String msg;
    /** 渠道名(AdChannel) -> 广告种类(banner, interstitial, native, reward, video, splash) -> 广告位id */
    public Map<String, Map<String, String>> data;

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    public String getAdId(AdChannel channel, String kind) {
        // Looks up by the enum constant's name, then by the kind string such as "banner". An
        // unknown channel or kind yields null. data must be non-null here.
        Map<String, String> ids = data.get(channel.name());
        return ids == null ? null : ids.get(kind);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
