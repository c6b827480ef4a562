/*
 * Returns the orientation from the current game activity's resource configuration, which reflects
 * how the screen is actually turned. A current activity must exist.
 */
package com.zeus.sdk.ad.tool;

import com.zeus.sdk.ad.AresAdSdk;

public class ScreenUtils {

    /** 游戏界面当前的方向：Configuration.ORIENTATION_PORTRAIT(1) 或 ORIENTATION_LANDSCAPE(2) */
    public static int getOrientation() {
        return AresAdSdk.getInstance().getActivity().getResources().getConfiguration().orientation;
    }
}
