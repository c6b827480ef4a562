// Stands in for the game engine's C++ side, which implements the bridges' native methods: it only receives.
// Robolectric runs this shadow for each native call (named in robolectric.properties shadows=); each call goes to EngineCalls.
package com.garlavel.engine;

import com.garlavel.library.analyticssdk.PPAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PPAnalytics.class)
public class ShadowPPAnalytics {
    @Implementation protected void nativeInit() { EngineCalls.record("PPAnalytics.nativeInit"); }
}
