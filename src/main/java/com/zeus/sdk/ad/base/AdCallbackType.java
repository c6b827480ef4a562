/*
 * Names the stages an ad callback reports, from request through reward.
 */
package com.zeus.sdk.ad.base;

public enum AdCallbackType {
    REQUEST_AD, READY_AD, SHOW_AD, CLICK_AD, CLOSE_AD, ERROR_AD, ON_REWARD
}
