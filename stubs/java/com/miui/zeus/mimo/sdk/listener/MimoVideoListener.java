// Stand-in for Xiaomi's ad SDK (MiMo): the listener of a video ad worker.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
