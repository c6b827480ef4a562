// Stands in for Xiaomi's game-center report library (a statistics service): what every report has.
package com.wali.gamecenter.report.model;

import android.content.Context;

import com.wali.gamecenter.report.ReportManager;

public abstract class BaseReport {
	protected Context context;
	public String ver;
	protected String appid;

	public BaseReport(Context context) {
		this.context = context;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppid() {
		return appid;
	}

	public void send() {
		ReportManager.keep(this);
	}
}
