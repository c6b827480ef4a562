/*
 * Activity whose whole content is a WebView created in code, which loads the bundled privacy page
 * on creation; no layout resource is used.
 */
package com.common.android.systemfunction.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy shipped with the app (assets/privacy_policy.html).
 */
public class PrivacyActivityForJNI extends Activity {
	private static final String PRIVACY_URL = "file:///android_asset/privacy_policy.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(PRIVACY_URL);
	}
}
