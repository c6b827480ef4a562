// Stands in for the game engine's C++ side, which implements the bridges' native methods: it only receives.
// Robolectric runs this shadow for each native call (named in robolectric.properties shadows=); each call goes to EngineCalls.
package com.garlavel.engine;

import com.common.android.systemfunction.privacy.PrivacyJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PrivacyJni.class)
public class ShadowPrivacyJni {
    @Implementation protected void nativeInit() { EngineCalls.record("PrivacyJni.nativeInit"); }
}
