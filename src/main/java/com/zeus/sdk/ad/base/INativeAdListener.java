/*
 * Receives a shown native ad's data, or an error code and message.
 */
package com.zeus.sdk.ad.base;

import com.zeus.sdk.ad.module.NativeAdData;

public interface INativeAdListener {
    void onAdShow(NativeAdData nativeAdData);

    void onAdError(int errorCode, String errorMsg);
}
