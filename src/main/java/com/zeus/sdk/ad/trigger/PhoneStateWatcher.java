/*
 * Watches the telephony call state and publishes it through the static sInCall and lastCallTime.
 * SplashTrigger checks both before a switch-in ad and afterwards clears sInCall.
 */
package com.zeus.sdk.ad.trigger;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zeus.sdk.tools.LogUtils;

public class PhoneStateWatcher {
	private static final String logTag = PhoneStateWatcher.class.getName();

	public static boolean sInCall = false;
	public static long lastCallTime = 0;

	private Context context;
	private PhoneStateListener stateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String phone) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					LogUtils.d(logTag, "CALL_STATE_IDLE");

					// The flag clears only when the call went off-hook more than 60 s ago.
					// Off-hook at t=0 and idle at t=30 s leaves sInCall true, while idle at t=90 s
					// clears it. Ringing changes nothing.
					if (System.currentTimeMillis() - lastCallTime > 60 * 1000) {
						sInCall = false;
					}

					break;
				case TelephonyManager.CALL_STATE_RINGING:
					LogUtils.d(logTag, "CALL_STATE_RINGING");
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					LogUtils.d(logTag, "CALL_STATE_OFFHOOK");
					sInCall = true;
					lastCallTime = System.currentTimeMillis();
					break;
				default:
					break;
			}
		}
	};

	public PhoneStateWatcher(Context ctx) {
		this.context = ctx;
	}

	public void startListening() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			// Any exception from listen() is logged, after which no call states arrive and sInCall
			// keeps its current value.
			try {
				tm.listen(this.stateListener, PhoneStateListener.LISTEN_CALL_STATE);
			} catch (Exception e) {
				LogUtils.e(logTag, e.getMessage());
			}
		}
	}
}
