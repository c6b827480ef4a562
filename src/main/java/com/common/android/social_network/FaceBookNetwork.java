/*
 * Sends an image to the Facebook app by pinning the shared send intent to that app's package.
 */
package com.common.android.social_network;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Shares to the Facebook app.
 */
public class FaceBookNetwork extends SocialNetwork {
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

	public FaceBookNetwork(Context context) {
		super(context);
	}

	@Override
	public void shareWithImage(String sURL) {
		Intent intent = buildImageIntent(sURL);
		intent.setPackage(FACEBOOK_PACKAGE);
		// If the app is absent, no activity matches the pinned package, and the share then only
		// prints a stack trace.
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
