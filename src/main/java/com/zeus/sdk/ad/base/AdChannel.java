/*
 * Lists the ad networks a callback can come from; only one here.
 */
package com.zeus.sdk.ad.base;

public enum AdChannel {
    XIAOMI_AD
}
