/*
 * Listens for platform events and turns two event codes into exit-time ads; any other code is only
 * logged. Code 4 shows an exit ad whose onExit callback tears the app down, and code 2 shows the
 * "exit" interstitial after a short delay.
 */
package com.zeus.sdk.ad.trigger;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.AresOnEventListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.tools.LogUtils;

public class ExitAdHandler {

	private static final String logTag = ExitAdHandler.class.getName();

	public void registerEventListener() {
		AresPlatform.getInstance().setAresOnEventListener(new AresOnEventListener() {
			@Override
			public void onEvent(int code, String data) {
				LogUtils.d(logTag, "onEvent:" + code + ":" + data);

				if (code == 4) {
					AdLogger.log("call game exit, show exit ad.");
					AresAdSdk.getInstance().showExitAd(AresAdSdk.getInstance().getActivity(), "exit", new IExitAdListener() {
						@Override
						public void onExit() {
							AresAdSdk.getInstance().exit();
							AresSDK.getInstance().getContext().finish();
							AresSDK.getInstance().onDestroy();
							System.exit(0);
						}
					});
				} else if (code == 2) {
					//show exit's interstitial ad
					AdLogger.log("call game exit, show interstitial ad.");
					// The interstitial is posted with a 500 ms delay instead of being shown inside
					// the event callback.
					PluginTools.post(new Runnable() {
						@Override
						public void run() {
							AresAdSdk.getInstance().showInterstitialAd(AresAdSdk.getInstance().getActivity(), "exit");
						}
					}, 500);
				}
			}
		});
	}
}
