/*
 * Wraps the shared image-send intent in a system chooser so the user picks the receiving app; the
 * chooser title is the literal passed below.
 */
package com.common.android.social_network;

import android.content.Context;
import android.content.Intent;

/**
 * Shares through Android's share sheet.
 */
public class NativeNetwork extends SocialNetwork {

	public NativeNetwork(Context context) {
		super(context);
	}

	@Override
	public void shareWithImage(String sURL) {
		mContext.startActivity(Intent.createChooser(buildImageIntent(sURL), "分享"));
	}
}
