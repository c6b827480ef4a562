// Stands in for Xiaomi's game-center report library (a statistics service): the SDK's count report.
package com.wali.gamecenter.report.model;

import android.content.Context;

import com.wali.gamecenter.report.ReportType;

public class XmsdkReport extends BaseReport {
	public String index;
	private String num;
	private String client;
	private String cpChannel;
	private ReportType type;

	public XmsdkReport(Context context) {
		super(context);
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public void setCpChannel(String cpChannel) {
		this.cpChannel = cpChannel;
	}

	public void setType(ReportType type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public String getClient() {
		return client;
	}

	public String getCpChannel() {
		return cpChannel;
	}

	public ReportType getType() {
		return type;
	}
}
