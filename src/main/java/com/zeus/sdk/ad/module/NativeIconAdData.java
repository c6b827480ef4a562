/*
 * Read-only holder for a native icon ad's title and description; the class never assigns either
 * field.
 */
package com.zeus.sdk.ad.module;

/**
 * 原生icon广告素材（这里的渠道不提供）
 */
public class NativeIconAdData {
    private String adTitle;
    private String adDesc;

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }
}
