/*
 * Opens the app update screen at most once per process. The static flag is set only after a
 * launch, so a call made without an activity can retry later.
 */
package com.zeus.sdk.ad.update;

import android.content.Intent;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.activity.AppUpdateActivity;

public class AppUpdateLauncher {

	private static boolean sUpdateShown = false;

	public static void showUpdate() {
		if (sUpdateShown || AresAdSdk.getInstance().getActivity() == null) {
			return;
		}

		AresAdSdk.getInstance().getActivity().startActivity(
				new Intent(AresAdSdk.getInstance().getActivity(), AppUpdateActivity.class));

		sUpdateShown = true;
	}
}
