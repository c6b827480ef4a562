// Stands in for the game engine's C++ side, which implements the bridges' native methods: it only receives.
// Robolectric runs this shadow for each native call (named in robolectric.properties shadows=); each call goes to EngineCalls.
package com.garlavel.engine;

import com.common.android.social_network.SocialNetworkCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SocialNetworkCenter.class)
public class ShadowSocialNetworkCenter {
    @Implementation protected void nativeInit() { EngineCalls.record("SocialNetworkCenter.nativeInit"); }
    @Implementation protected void nativeNetworkResult(int k) { EngineCalls.record("SocialNetworkCenter.nativeNetworkResult", k); }
}
