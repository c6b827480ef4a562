/*
 * Records the last payment result in the static sPayFinished, which SplashTrigger.onResume reads
 * to allow or suppress the switch-in ad and then resets to true.
 */
package com.zeus.sdk.ad.trigger;

import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.tools.LogUtils;

public class PayAdHandler {

	private static final String logTag = PayAdHandler.class.getName();

	public static boolean sPayPending = false;
	public static boolean sPayFinished = false;

	public void registerPayListener() {
		AresPlatform.getInstance().setPayListener(new AresPayListener() {
			@Override
			public void onResult(int code, String msg) {
				// Net effect: code 37 sets sPayFinished false. Codes 33 and 11 set it true when
				// PluginTools.isNeedPackage() is true; otherwise they set it false and show the
				// "pay" interstitial. Every other code sets it true.
				if (code == 37) {
					sPayFinished = false;
				} else {
					sPayFinished = true;
				}

				if ((code == 33 || code == 11)) {
					if (PluginTools.isNeedPackage()) {
						sPayFinished = true;
					} else {
						sPayFinished = false;
						LogUtils.d(logTag, "cancel pay or failed, show interstitial ad.");
						AdLogger.log("cancel pay or failed, show interstitial ad.");
						AresAdSdk.getInstance().showInterstitialAd(AresAdSdk.getInstance().getActivity(), "pay");
					}
				} else if (code != 37) {
					sPayFinished = true;
				}
			}
		});
	}
}
