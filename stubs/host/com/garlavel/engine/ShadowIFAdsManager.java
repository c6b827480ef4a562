// Stands in for the game engine's C++ side, which implements the bridges' native methods: it only receives.
// Robolectric runs this shadow for each native call (named in robolectric.properties shadows=); each call goes to EngineCalls.
package com.garlavel.engine;

import com.garlavel.library.ares.ads.IFAdsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IFAdsManager.class)
public class ShadowIFAdsManager {
    @Implementation protected boolean navtiveInit() { EngineCalls.record("IFAdsManager.navtiveInit"); return true; }
    @Implementation protected void onAdsLoaded(int adsType) { EngineCalls.record("IFAdsManager.onAdsLoaded", adsType); }
    @Implementation protected void onAdsFailed(int adsType, String message) { EngineCalls.record("IFAdsManager.onAdsFailed", adsType, message); }
    @Implementation protected void onAdsExpanded(int adsType) { EngineCalls.record("IFAdsManager.onAdsExpanded", adsType); }
    @Implementation protected void onAdsCollapsed(int adsType) { EngineCalls.record("IFAdsManager.onAdsCollapsed", adsType); }
    @Implementation protected void onAdsClicked(int adsType) { EngineCalls.record("IFAdsManager.onAdsClicked", adsType); }
    @Implementation protected void onAdsRewarded(String type, int amount, boolean complete) { EngineCalls.record("IFAdsManager.onAdsRewarded", type, amount, complete); }
    @Implementation protected void onNativeIconAdShow(String title, String desc) { EngineCalls.record("IFAdsManager.onNativeIconAdShow", title, desc); }
    @Implementation protected void onNativeIconAdError(int errorCode, String message) { EngineCalls.record("IFAdsManager.onNativeIconAdError", errorCode, message); }
}
