/*
 * Checks that the AlipayReporter singleton stamps every report with the app id, SDK version,
 * channel and a session id, and that reports land in ReportManager's sent list. The test makes its
 * report calls in a fixed order: three plain counts around a session refresh, two with an explicit
 * index, then two Bid522 calls under different package names. It then inspects the sent list by
 * position, so that call order defines the expected list.
 */
package com.xiaomi.gamecenter.alipay.report;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import com.wali.gamecenter.report.ReportManager;
import com.wali.gamecenter.report.ReportType;
import com.wali.gamecenter.report.model.BaseReport;
import com.wali.gamecenter.report.model.Bid522Report;
import com.wali.gamecenter.report.model.XmsdkReport;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlipayReporterTest {
    /**
     * Static so the anonymous ContextWrapper reads its current value on every call; the test
     * changes it between the two reportBid522 calls.
     */
    static String pkg;

    @Test
    public void reportsCarryAppIdChannelAndSession() {
        Application app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        ContextWrapper ctx = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return pkg;
            }
        };
        // The second init returns the same instance, yet its app id is the one every report
        // carries, so init updates the existing singleton.
        AlipayReporter.init(ctx, "old");
        AlipayReporter r = AlipayReporter.getInstance();
        AlipayReporter.init(ctx, "2882303761517");
        assertSame(r, AlipayReporter.getInstance());
        r.reportNum(1);
        r.reportNum(2);
        r.refreshSessionId();
        r.reportNum(3);
        r.reportNumWithIndex("idx", 4);
        r.reportNumWithType("idx5", ReportType.PAY, 5);
        r.reportBid522();
        pkg = "com.xiaomi.gamecenter.sdk.service";
        r.reportBid522();
        // Seven report calls but six reports expected, so only one of the two reportBid522 calls,
        // made under different package names, sends a report.
        List<BaseReport> s = ReportManager.getSentReports();
        assertEquals(6, s.size());
        for (int i = 0; i < 6; i++) {
            assertEquals("2882303761517", s.get(i).getAppid());
            assertEquals("SDK_VISITOR_ALIPAY_2.0.7", s.get(i).ver);
        }
        for (int i = 0; i < 5; i++) {
            XmsdkReport x = (XmsdkReport) s.get(i);
            assertEquals("" + (i + 1), x.getNum());
            assertEquals("alipay", x.getClient());
            assertEquals("meng_100_1_android", x.getCpChannel());
            // Only the report made through reportNumWithType carries a type; the others leave it
            // null.
            assertEquals(i == 4 ? ReportType.PAY : null, x.getType());
        }
        String session = ((XmsdkReport) s.get(0)).index;
        // The session id is 32 lowercase hex characters. Reports share it until refreshSessionId
        // replaces it, and an explicit index takes its place.
        assertTrue(session.matches("[0-9a-f]{32}"));
        assertEquals(session, ((XmsdkReport) s.get(1)).index);
        assertNotEquals(session, ((XmsdkReport) s.get(2)).index);
        assertEquals("idx", ((XmsdkReport) s.get(3)).index);
        assertEquals("idx5", ((XmsdkReport) s.get(4)).index);
        Bid522Report b = (Bid522Report) s.get(5);
        assertEquals("meng_100_1_android", b.getChannelId());
        assertEquals("alipay", b.getExt().from);
    }
}
