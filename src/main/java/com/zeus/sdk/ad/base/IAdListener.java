/*
 * Receives the ad SDK's init result and per-scene reward notifications.
 */
package com.zeus.sdk.ad.base;

public interface IAdListener {
    void onInitResult(int errorCode, String errorMsg);

    void onAward(String scene);
}
