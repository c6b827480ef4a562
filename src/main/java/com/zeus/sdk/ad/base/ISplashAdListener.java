/*
 * Splash ad events from load to close, plus a failure with its message.
 */
package com.zeus.sdk.ad.base;

public interface ISplashAdListener {
    void onAdLoaded();

    void onAdShow(AdChannel channel);

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);
}
