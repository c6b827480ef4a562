/*
 * Ad kinds; NONE is used where no single kind applies, as in closeAd().
 */
package com.zeus.sdk.ad.base;

public enum AdType {
    BANNER, INTERSTITIAL, NATIVE, NATIVE_ICON, VIDEO, SPLASH, NONE
}
