/*
 * Chooses an ad when the user returns to the game. onStop marks a pending return, onResume checks
 * the payment, call and packaging state, and showSwitchInAd picks either a splash activity or a
 * delayed interstitial. Splash ads are limited through preferences: a daily count, which the
 * constructor zeroes when the stored date differs from today, and the time of the last splash. A
 * landscape game that resumes while still in portrait waits for the rotation, or for a one-second
 * fallback.
 */
package com.zeus.sdk.ad.trigger;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.activity.SplashInterstitialAdActivity;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.DateUtils;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.PrefsUtils;
import com.zeus.sdk.ad.tool.ScreenUtils;
import com.zeus.sdk.tools.LogUtils;

public class SplashTrigger {

	private static final String logTag = SplashTrigger.class.getName();

	/**
	 * Set while waiting for a landscape rotation. onConfigurationChanged clears it on any change,
	 * so the ad shows at most once from either path.
	 */
	private boolean pendingLandscapeAd = false;
	public static boolean pendingSplash = false;
	private long lastStopTime;

	public SplashTrigger() {
		String day = PrefsUtils.getString(AresAdSdk.getInstance().getContext(), "date_of_day");
		String today = DateUtils.getToday();

		// reset the daily splash counter when the day changes
		if (TextUtils.isEmpty(day) || !day.equals(today)) {
			PrefsUtils.putInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times", 0);
			PrefsUtils.putString(AresAdSdk.getInstance().getContext(), "date_of_day", today);
		}
	}

	private void showSwitchInAd() {
		long curTime = System.currentTimeMillis();
		int times = PrefsUtils.getInt(AresAdSdk.getInstance().getContext(), "switch_ad_splash_times");
		long preTime = PrefsUtils.getLong(AresAdSdk.getInstance().getContext(), "show_splash_ad_time");
		Activity activity = AresAdSdk.getInstance().getActivity();

		// A splash needs all of these: an activity, fewer than 5 splashes today, more than 10
		// minutes since the last splash, and more than 60 s since the last stop. A stop at t and a
		// resume at t+30 s fails the last test, so the interstitial path runs instead.
		if (activity != null && times < 5 && curTime - preTime > 10 * 60 * 1000 && curTime - lastStopTime > 60 * 1000) {
			// Saved before the activity starts, so a failed start still counts toward the
			// 10-minute gap.
			PrefsUtils.putLong(AresAdSdk.getInstance().getContext(), "show_splash_ad_time", curTime);
			LogUtils.d(logTag, "switch in, show splash ad.");
			AdLogger.log("switch in, show splash ad.");

			try {
				Intent intent = new Intent(activity, SplashInterstitialAdActivity.class);
				activity.startActivity(intent);
			} catch (Exception e) {
				LogUtils.e(logTag, "switch in, show splash error:" + e.getMessage());
			}
		} else {
			PluginTools.post(new Runnable() {
				@Override
				public void run() {
					LogUtils.d(logTag, "switch in, show interstitial ad.");
					AdLogger.log("switch in, show interstitial ad.");
					AresAdSdk.getInstance().showInterstitialAd(AresAdSdk.getInstance().getActivity(), "switchin");
				}
			}, 1000);
		}
	}

	public void registerActivityCallback() {
		ActivityCallbackHelper.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				if (PluginTools.isLandscape() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (pendingLandscapeAd) {
						showSwitchInAd();
					}
				}

				// Any configuration change clears the flag, so a change that is not to landscape
				// cancels the pending ad.
				pendingLandscapeAd = false;
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onResume() {
				// The payment and call flags are static and are written by PayAdHandler and
				// PhoneStateWatcher. A call blocks the ad only within 60 s of going off-hook.
				if (pendingSplash && PayAdHandler.sPayFinished
						&& (!PhoneStateWatcher.sInCall || System.currentTimeMillis() - PhoneStateWatcher.lastCallTime > 60 * 1000)
						&& !PluginTools.isNeedPackage()) {
					// landscape game still in portrait: wait for the rotation before showing
					if (PluginTools.isLandscape() && ScreenUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
						pendingLandscapeAd = true;

						PluginTools.post(new Runnable() {
							@Override
							public void run() {
								if (pendingLandscapeAd) {
									pendingLandscapeAd = false;
									showSwitchInAd();
								}
							}
						}, 1000);
					} else {
						showSwitchInAd();
					}
				}

				// Reset on every resume, whether or not an ad showed, so stale flags cannot affect
				// a later return.
				pendingSplash = false;
				PhoneStateWatcher.sInCall = false;
				PayAdHandler.sPayFinished = true;
			}

			@Override
			public void onStop() {
				pendingSplash = true;
				lastStopTime = System.currentTimeMillis();

				// skipSwitchAd is one-shot: it cancels the ad for this stop and is cleared right
				// after.
				if (ChannelCallbackHelper.skipSwitchAd || PluginTools.isGotoMarket()) {
					pendingSplash = false;
				}

				ChannelCallbackHelper.skipSwitchAd = false;
			}
		});
	}
}
