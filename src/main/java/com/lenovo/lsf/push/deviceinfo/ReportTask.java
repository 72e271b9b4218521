/*
 * Runs one report pass on DataReporter's single worker thread: it waits, calls executeReport,
 * records the day-report outcome, then sends stored feedback and, for packages AppUtil does not
 * exclude, app version info to the report URL. The finally block clears PushApplication's running
 * flag, which doDataReport set before queueing, so later requests are accepted again.
 */
package com.lenovo.lsf.push.deviceinfo;

import android.text.TextUtils;

import com.lenovo.lsf.push.PushApplication;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.PushUtil;

class ReportTask implements Runnable {
    /**
     * Outer class.
     */
    final DataReporter owner;
    /**
     * Is the report day report.
     */
    final boolean isDayReport;

    /**
     * Constructor
     *
     * @param dataReporter The outer class.
     * @param isDayReport  Report day report ?
     */
    ReportTask(DataReporter dataReporter, boolean isDayReport) {
        owner = dataReporter;
        this.isDayReport = isDayReport;
    }

    @Override
    public void run() {
        try {
            PushLog.info(owner.context, "PushDataReportImpl.doDataReport", "Start report thread......");
            if (isDayReport) {
                // Day reports start after 3000 ms, other reports after 180000 ms, which is 3
                // minutes.
                Thread.sleep(3000);
            } else {
                Thread.sleep(3 * 60 * 1000);
            }

            // do report
            String result = owner.executeReport();

            PushLog.info(owner.context, "PushDataReportImpl.doDataReport", "Result = " + result);

            // "REPORT_EMPTY" leaves the day state untouched, so a later doDayDataReport on the
            // same day can still run.
            if (isDayReport) {
                // Update day report status.
                if ("REPORT_OK".equals(result)) {
                    owner.updateReportKey(true);
                } else if ("REPORT_ERROR".equals(result)) {
                    owner.updateReportKey(false);
                }
            }
            // The feedback and app-version steps run whatever executeReport returned; an empty
            // report URL ends the pass here.
            String webServer = PushUtil.getReportUrl(owner.context);
            if (TextUtils.isEmpty(webServer)) {
                PushLog.info(owner.context, "PushDataReportImpl.doDataReport", "Report url is empty");
                return;
            }

            owner.reportFeedback(webServer);

            String packName = owner.context.getPackageName();
            if (!AppUtil.isExcluded(packName)) {
                owner.checkAppVersion(webServer, packName);
            }

        } catch (RuntimeException runtimeException) {
            PushLog.error(owner.context, "PushDataReportImpl.doDataReport", "Error = "
                    + runtimeException);
        } catch (InterruptedException interruptedException) {
            PushLog.error(owner.context, "PushDataReportImpl.doDataReport", "Error = "
                    + interruptedException);
        } finally {
            // Runs on every exit, including the early return and caught exceptions.
            PushApplication.setDataReportRunning(false);
        }
    }
}
