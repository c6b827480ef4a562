/*
 * Callback that receives each ad event with its type, stage and scene.
 */
package com.zeus.sdk.ad.base;

public interface IAdCallbackListener {
    void onAdCallback(AdType adType, AdCallbackType callbackType, String scene);
}
