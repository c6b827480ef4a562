/*
 * Callback that receives one analytics event as a category, action, label and numeric value.
 */
package com.common.android.systemfunction.listener;

public interface AnalyticsListener {
	void onAnalytics(String category, String action, String label, long value);
}
