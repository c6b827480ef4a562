/*
 * Creates and wires the triggers for screen state, payment, activity lifecycle, phone calls and
 * exit events in one start() call. stop() undoes only the screen receiver registration; the other
 * listeners stay set.
 */
package com.zeus.sdk.ad.trigger;

import android.content.Context;

public class TriggerManager {

	private ScreenStateWatcher screenWatcher;
	private PayAdHandler payHandler;
	private PhoneStateWatcher phoneWatcher;
	private SplashTrigger splashTrigger;
	private ExitAdHandler exitHandler;

	public void stop() {
		if (screenWatcher != null) {
			screenWatcher.unregister();
		}
	}

	public void start(Context context) {
		screenWatcher = new ScreenStateWatcher(context);
		screenWatcher.register();

		payHandler = new PayAdHandler();
		payHandler.registerPayListener();

		splashTrigger = new SplashTrigger();
		splashTrigger.registerActivityCallback();

		phoneWatcher = new PhoneStateWatcher(context);
		phoneWatcher.startListening();

		exitHandler = new ExitAdHandler();
		exitHandler.registerEventListener();
	}
}
