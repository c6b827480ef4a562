/*
 * Registers a broadcast receiver for screen-off, screen-on and user-present events and measures
 * how long the screen stayed off before the user got past the lock screen. register() must come
 * before unregister(), and both use the same context.
 */
package com.zeus.sdk.ad.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zeus.sdk.tools.LogUtils;

public class ScreenStateWatcher {

	private static final String logTag = ScreenStateWatcher.class.getName();

	private Context context;
	private ScreenReceiver screenReceiver;
	/**
	 * Written only by the receiver. screenOff marks that a screen-off event arrived since the last
	 * user-present event.
	 */
	private boolean screenOff = false;
	private long screenOffTime = 0;
	private long unlockThreshold = 0; //milliseconds

	public ScreenStateWatcher(Context ctx) {
		this.context = ctx;
		this.screenReceiver = new ScreenReceiver();
	}

	public void register() {
		if (screenReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			context.registerReceiver(screenReceiver, filter);
		}
	}

	public void unregister() {
		if (screenReceiver != null) {
			// Android throws IllegalArgumentException when the receiver is not currently
			// registered, so call this only after register().
			context.unregisterReceiver(screenReceiver);
		}
	}

	private class ScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context cxt, Intent intent) {
			if (intent == null) {
				return;
			}

			String action = intent.getAction();

			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				LogUtils.d(logTag, "ACTION_SCREEN_ON");
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				LogUtils.d(logTag, "ACTION_SCREEN_OFF");
				screenOff = true;
				screenOffTime = System.currentTimeMillis();

			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				LogUtils.d(logTag, "ACTION_USER_PRESENT");

				if (screenOff) {
					// Elapsed off time in ms: screen off at 1000 and user present at 8000 gives
					// 7000.
					long time = System.currentTimeMillis() - screenOffTime;

					if (time > unlockThreshold) {

					}
				}

				// Cleared on every user-present event, so a second one without a new screen-off
				// skips the timing.
				screenOff = false;
			}
		}
	}
}
