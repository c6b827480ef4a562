// Stands in for Xiaomi's game-center report library (a statistics service): the kinds of report.
package com.wali.gamecenter.report;

public enum ReportType {
	STATISTICS, LOGIN, PAY
}
