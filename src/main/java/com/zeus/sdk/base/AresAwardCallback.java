/*
 * Single-method callback that passes an award's data, as a string, to implementers.
 */
package com.zeus.sdk.base;

public interface AresAwardCallback {
    void onAward(String data);
}
