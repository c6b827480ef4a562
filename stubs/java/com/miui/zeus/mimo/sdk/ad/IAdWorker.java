// Stand-in for Xiaomi's ad SDK (MiMo): an ad worker (banner, interstitial, native, reward, splash).
package com.miui.zeus.mimo.sdk.ad;

import android.view.View;

public interface IAdWorker {
    void load(String positionId);

    void load(String positionId, int count);

    void loadAndShow(String positionId);

    void show();

    boolean isReady();

    void recycle();

    View updateAdView(View convertView, int index);
}
