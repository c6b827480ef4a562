// Stands in for Xiaomi's game-center report library (a statistics service): nothing is sent,
// every report given to send() is kept here for a run to read.
package com.wali.gamecenter.report;

import android.content.Context;

import com.wali.gamecenter.report.model.BaseReport;

import java.util.ArrayList;
import java.util.List;

public class ReportManager {
	private static Context context;
	private static final List<BaseReport> sentReports = new ArrayList<BaseReport>();

	public static void Init(Context ctx) {
		context = ctx;
	}

	public static Context getContext() {
		return context;
	}

	public static synchronized void keep(BaseReport report) {
		sentReports.add(report);
	}

	public static synchronized List<BaseReport> getSentReports() {
		return new ArrayList<BaseReport>(sentReports);
	}

	public static synchronized void clear() {
		sentReports.clear();
	}
}
