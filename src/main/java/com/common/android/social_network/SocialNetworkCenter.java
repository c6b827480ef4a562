/*
 * Keeps one shared registry of SocialNetwork objects keyed by integer id, building each lazily on
 * first lookup, and passes activity-result broadcasts on to native code. init must run first,
 * because it stores the Context that every network constructor receives, registers the lifecycle
 * receiver and then calls nativeInit. getNetWork and getNativeNetWork fill the same map, so each
 * id yields one instance.
 */
package com.common.android.social_network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SocialNetworkCenter {
	public static final String ACTIVITY_RESULT = "onActivityResult";
	public static final String FILTTER = "org.garlavel.broadcast.life_cricle";

	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	protected static SocialNetworkCenter mInstance;

	protected Map<Integer, SocialNetwork> networkMap = new HashMap<Integer, SocialNetwork>();
	protected Context mContext;

	protected SocialNetworkCenter() {
	}

	public static SocialNetworkCenter getInstance() {
		if (mInstance == null) {
			mInstance = new SocialNetworkCenter();
		}
		return mInstance;
	}

	public native void nativeInit();

	public native void nativeNetworkResult(int k);

	/**
	 * Returns the cached network for networkId, or builds and caches one for 3568 or 3570; any
	 * other id returns null and stores nothing.
	 */
	public SocialNetwork getNetWork(int networkId) {
		SocialNetwork result = null;

		result = networkMap.get(networkId);
		if (result == null) {
			switch (networkId) {
			case 3568:
				result = new FaceBookNetwork(mContext);
				networkMap.put(3568, result);
				break;
			case 3570:
				result = new NativeNetwork(mContext);
				networkMap.put(3570, result);
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Uses the same cache slot as getNetWork(3570), so both paths share one NativeNetwork.
	 */
	public SocialNetwork getNativeNetWork() {
		SocialNetwork result = null;

		result = networkMap.get(3570);
		if (result == null) {
			result = new NativeNetwork(mContext);
			networkMap.put(3570, result);
		}
		return result;
	}


	public void init(Context context) {
		mContext = context;
		mContext.registerReceiver(lifeCircleReceiver, new IntentFilter(FILTTER));
		nativeInit();
	}

	public void shareWithImage(String sURL) {
		getNativeNetWork().shareWithImage(sURL);
	}

	private BroadcastReceiver lifeCircleReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String callback = intent.getStringExtra("life_circle");

			if (callback.equals(ACTIVITY_RESULT)) {
				Bundle data = intent.getExtras();
				if (data != null) {
					int iCode = data.getInt("requestCode");
					// only the result of request code 100 is reported to native code
					if (iCode == 100) {
						int resultCode = data.getInt("resultCode");
						Intent sResult = data.getParcelable("data");
						nativeNetworkResult(1);
					}
				}
			} else if (callback.equals("onDestroy")) {
				// Once unregistered, later broadcasts are ignored until init registers the
				// receiver again.
				mContext.unregisterReceiver(lifeCircleReceiver);
			}
		}
	};
}
