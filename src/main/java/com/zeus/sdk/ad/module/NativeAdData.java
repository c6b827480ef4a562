/*
 * Read-only holder for native ad text and image URLs. The class has no setters and never assigns
 * its fields itself.
 */
package com.zeus.sdk.ad.module;

/**
 * 原生广告素材，由游戏自己渲染（这里的渠道不提供）
 */
public class NativeAdData {
    private String adTitle;
    private String adDesc;
    private String adIconUrl;
    private String adLogoUrl;

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }
}
