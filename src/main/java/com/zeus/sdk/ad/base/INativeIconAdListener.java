/*
 * Delivers a native icon ad's data when it is shown, or an error.
 */
package com.zeus.sdk.ad.base;

import com.zeus.sdk.ad.module.NativeIconAdData;

public interface INativeIconAdListener {
    void onAdShow(NativeIconAdData iconAdData);

    void onAdError(int errorCode, String message);
}
