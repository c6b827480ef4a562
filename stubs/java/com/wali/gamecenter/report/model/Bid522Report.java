// Stands in for Xiaomi's game-center report library (a statistics service): the bid 522 report.
package com.wali.gamecenter.report.model;

import android.content.Context;

public class Bid522Report extends BaseReport {
	private String channelId;
	private final Ext ext = new Ext();

	public static class Ext {
		public String from;
	}

	public Bid522Report(Context context) {
		super(context);
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	public Ext getExt() {
		return ext;
	}
}
