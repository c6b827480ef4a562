/*
 * Receives a payment's outcome as a result code and a message.
 */
package com.zeus.sdk.base;

public interface AresPayListener {
    void onResult(int code, String msg);
}
