// Stands in for the game engine's C++ side, which implements the bridges' native methods: it only receives.
// Robolectric runs this shadow for each native call (named in robolectric.properties shadows=); each call goes to EngineCalls.
package com.garlavel.engine;

import com.garlavel.library.ares.IFAres;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IFAres.class)
public class ShadowIFAres {
    @Implementation protected void nativeInit() { EngineCalls.record("IFAres.nativeInit"); }
    @Implementation protected void nativeOnPayResult(int code, String msg) { EngineCalls.record("IFAres.nativeOnPayResult", code, msg); }
}
