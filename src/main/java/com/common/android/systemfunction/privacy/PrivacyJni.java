/*
 * Holds one Context-bound entry point that native code uses to open PrivacyActivityForJNI and,
 * optionally, report an analytics event. setup must be called first, since it builds the instance
 * and calls nativeInit; until then getInstance only logs a hint and returns null.
 */
package com.common.android.systemfunction.privacy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.android.systemfunction.listener.AnalyticsListener;

public class PrivacyJni {
	private static PrivacyJni mInstance;
	private static final String TAG = "PrivacyJni";

	private Context mContext;

	private AnalyticsListener analyticsListener;

	public native void nativeInit();

	private PrivacyJni(Context context) {
		mContext = context;
		nativeInit();
	}

	public void setAnalyticsLitener(AnalyticsListener listener) {
		analyticsListener = listener;
	}

	public static PrivacyJni getInstance() {
		if (mInstance == null) {
			Log.i(TAG, "more game JNI instance has not initialized, please call PrivacyJni.setup(context) at first");
		}
		return mInstance;
	}

	public static void setup(Context context) {
		if (mInstance == null) {
			mInstance = new PrivacyJni(context);
		}
	}

	/**
	 * The analytics event is sent after startActivity, and only when a listener has been set.
	 */
	public void show() {
		Intent intent = new Intent(mContext, PrivacyActivityForJNI.class);
		mContext.startActivity(intent);

		if (analyticsListener != null) {
			analyticsListener.onAnalytics("CrossPromotion", "moregame", null, -1L);
		}
	}
}
