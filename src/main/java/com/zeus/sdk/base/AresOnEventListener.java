/*
 * Receives SDK events as a numeric code plus a text payload.
 */
package com.zeus.sdk.base;

public interface AresOnEventListener {
    void onEvent(int code, String data);
}
