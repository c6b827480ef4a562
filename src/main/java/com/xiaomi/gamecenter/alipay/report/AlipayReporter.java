/*
 * Sends usage reports through the reporting library from a single instance that init creates.
 * getInstance returns null until init has run. init sets up the report manager only once but
 * overwrites the shared appId on every call. Each report carries the app id, a fixed version label
 * and the channel read from the SDK asset. Numbered reports are grouped by an index, which
 * defaults to a random session id.
 */
package com.xiaomi.gamecenter.alipay.report;

import android.content.Context;

import com.wali.gamecenter.report.ReportManager;
import com.wali.gamecenter.report.ReportType;
import com.wali.gamecenter.report.model.Bid522Report;
import com.wali.gamecenter.report.model.XmsdkReport;
import com.wali.gamecenter.report.utils.MD5;
import com.xiaomi.gamecenter.alipay.pay.AssetFileUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AlipayReporter {

	/**
	 * Stays null until init is called.
	 */
	private static AlipayReporter instance;

	/**
	 * The context exactly as passed to init, not its application context.
	 */
	private Context context;
	/**
	 * Static and replaced on each init call, so every report uses the most recent app id.
	 */
	private static String appId;
	private String sessionId;

	// packages for which the Bid522 report is skipped
	private static Map<String, String> blockedPackages = new HashMap<String, String>();

	static {
		blockedPackages.put("com.xiaomi.gamecenter.sdk.service", "SDK");
		blockedPackages.put("", "");
	}

	private AlipayReporter(Context context) {
		this.context = context;
		// The MD5 of a random UUID gives an id that stays the same until refreshSessionId is
		// called.
		this.sessionId = MD5.getMD5(UUID.randomUUID().toString().getBytes());
	}

	public static AlipayReporter getInstance() {
		return instance;
	}

	public static void init(Context context, String appId) {
		if (instance == null) {
			// Runs only on the first call; later calls with a different context keep the first
			// instance.
			ReportManager.Init(context.getApplicationContext());
			instance = new AlipayReporter(context);
		}
		AlipayReporter.appId = appId;
	}

	public void reportNum(int num) {
		com.xiaomi.gamecenter.alipay.log.Logger.debug("report num------->" + num);
		final XmsdkReport mReport = new XmsdkReport(context);
		mReport.setAppid(appId);
		mReport.setNum(String.valueOf(num));
		mReport.setClient("alipay");
		// The channel is read again from the asset for every report.
		mReport.setCpChannel(AssetFileUtils.readSdkChannel(context));
		mReport.ver = "SDK_VISITOR_ALIPAY_2.0.7";
		mReport.index = sessionId;
		mReport.send();
	}

	/**
	 * Same as reportNum, but the caller supplies the index instead of the session id.
	 */
	public void reportNumWithIndex(String index, int num) {
		final XmsdkReport mReport = new XmsdkReport(context);
		mReport.setAppid(appId);
		mReport.setNum(String.valueOf(num));
		mReport.setClient("alipay");
		mReport.setCpChannel(AssetFileUtils.readSdkChannel(context));
		mReport.ver = "SDK_VISITOR_ALIPAY_2.0.7";
		mReport.index = index;
		mReport.send();
	}

	/**
	 * Adds a report type; otherwise the same as reportNumWithIndex.
	 */
	public void reportNumWithType(String index, ReportType type, int num) {
		final XmsdkReport mReport = new XmsdkReport(context);
		mReport.setAppid(appId);
		mReport.setNum(String.valueOf(num));
		mReport.setType(type);
		mReport.setClient("alipay");
		mReport.setCpChannel(AssetFileUtils.readSdkChannel(context));
		mReport.ver = "SDK_VISITOR_ALIPAY_2.0.7";
		mReport.index = index;
		mReport.send();
	}

	public void refreshSessionId() {
		this.sessionId = MD5.getMD5(UUID.randomUUID().toString().getBytes());
	}

	public void reportBid522() {
		// Skips the report when the host app's package name is a key in blockedPackages.
		if (!blockedPackages.containsKey(context.getPackageName())) {
			Bid522Report mReport = new Bid522Report(context);
			mReport.setAppid(appId);
			mReport.ver = "SDK_VISITOR_ALIPAY_2.0.7";
			mReport.setChannelId(AssetFileUtils.readSdkChannel(context));
			mReport.getExt().from = "alipay";
			mReport.send();
		}
	}

}
