// Stands in for the game engine's C++ side, which implements the bridges' native methods: it only receives.
// Robolectric runs this shadow for each native call (named in robolectric.properties shadows=); each call goes to EngineCalls.
package com.garlavel.engine;

import com.common.android.systemfunction.PPSystemFunction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PPSystemFunction.class)
public class ShadowPPSystemFunction {
    @Implementation protected void nativeInit() { EngineCalls.record("PPSystemFunction.nativeInit"); }
    @Implementation protected void nativeDestroy() { EngineCalls.record("PPSystemFunction.nativeDestroy"); }
    @Implementation protected void nativeOnRatingResult() { EngineCalls.record("PPSystemFunction.nativeOnRatingResult"); }
}
