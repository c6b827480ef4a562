/*
 * Single-method callback for an exit-ad flow; implementers react in onExit.
 */
package com.zeus.sdk.ad.base;

public interface IExitAdListener {
    void onExit();
}
