/*
 * Server response for the general ad config. A code of 0 counts as success, and the response also
 * carries the switch for non-reward ads and the update flag. toString renders it as JSON for logs.
 */
package com.zeus.sdk.ad.module;

import com.alibaba.fastjson.JSON;

/**
 * 广告总配置
 */
public class AdConfig {
    public int code;
    public String msg;
    /** 插屏、banner等非激励广告是否开启 */
    public boolean adOpen;
    /** 是否有新版本需要提示更新 */
    public boolean update;

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
