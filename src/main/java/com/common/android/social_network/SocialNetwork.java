/*
 * Base class for share targets: it holds the context that each subclass launches from and builds
 * the common image-send intent that they customise.
 */
package com.common.android.social_network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public abstract class SocialNetwork {
	protected Context mContext;

	public SocialNetwork(Context context) {
		mContext = context;
	}

	public abstract void shareWithImage(String sURL);

	/**
	 * sURL is used as a local file path and becomes a file URI attached as the stream extra.
	 */
	protected Intent buildImageIntent(String sURL) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sURL)));
		return intent;
	}
}
