/*
 * Sends usage data, stored feedback and app version details to the push servers from one
 * background thread. doDataReport and doDayDataReport queue a ReportTask, which calls back into
 * executeReport, updateReportKey, reportFeedback and checkAppVersion in that order. executeReport
 * posts the body from ReportBodyBuilder to the base URL, while reportFeedback and checkAppVersion
 * pass a JSON array through Encryptor and post it with the session token via appReport. Two pieces
 * of state persist between runs: a "time|status|failedCount" string in the "day_report_key"
 * preferences that limits day reports, and app_version.txt, which holds the last accepted app info
 * so an unchanged version is not sent again.
 */
package com.lenovo.lsf.push.deviceinfo;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.net.HttpUtil;
import com.lenovo.lsf.push.PushApplication;
import com.lenovo.lsf.push.statistics.data.AppVersionInfo;
import com.lenovo.lsf.push.statistics.data.EngineDescriptor;
import com.lenovo.lsf.push.engine.PushEngineBase;
import com.lenovo.lsf.push.identity.IdentityManager;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.Encryptor;
import com.lenovo.lsf.push.registry.FileUtil;
import com.lenovo.lsf.push.registry.PushPrefs;
import com.lenovo.lsf.push.registry.PushRegistry;
import com.lenovo.lsf.push.registry.PushUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles reporting app info and feedback to the push service.
 */
public class DataReporter extends PushEngineBase {

    private static DataReporter instance = null;

    /**
     * Preferences file holding the day-report state that updateReportKey writes and isNeedReport
     * reads.
     */
    private final String dayReportPrefsName = "day_report_key";

    /**
     * Key whose value is "millis|status|failedCount", for example a millis value followed by
     * "|0|2" after two failed reports.
     */
    private final String reportKeyName = "key_report";
    /**
     * isNeedReport stops same-day retries only when the stored count is above this, so a count of
     * 3 still reports and a count of 4 does not.
     */
    private final int maxDayReportCount = 3;
    /**
     * Decides calendar days in the default time zone: two timestamps count as the same day when
     * they format to the same yy-MM-dd string.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd",
            Locale.getDefault());
    /**
     * The data report thread
     **/
    private ExecutorService executor = null;
    /**
     * Feed back data
     **/
    private FeedBackData feedbackStore = null;

    private DataReporter(Context context) {
        super(context);
        // Shared store of queued feedback records, which reportFeedback reads and prunes.
        feedbackStore = FeedBackData
                .getInstance(context);
        // One worker thread, so queued ReportTasks run strictly one after another and never
        // overlap.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Synchronized, so concurrent first calls create a single instance; later calls return it and
     * ignore their context argument.
     */
    public static synchronized DataReporter getInstance(Context context) {
        if (null == instance) {
            instance = new DataReporter(context);
        }
        return instance;
    }

    /**
     * Execute the push task.
     *
     * @param runnable Executable task.
     */
    private void execute(Runnable runnable) {
        // A task the executor refuses comes back as a RuntimeException and is only logged; that
        // task then never runs.
        try {
            executor.execute(runnable);
        } catch (RuntimeException runtimeException) {
            PushLog.error(context, "PushDataReportImpl.execute", "Error = "
                    + runtimeException);
        }
    }

    /**
     * Reports the stored feedback records and removes them once the server accepted them.
     *
     * @param webServer server url
     */
    void reportFeedback(String webServer) {
        // The list read here is the one handed to removeRecords after a successful send.
        ArrayList<String> dataList = feedbackStore.getRecords();

        int listSize = dataList.size();
        PushLog.info(context, "PushDataReportImpl.checkFeedback", "Feedback data size="
                + listSize);
        if (listSize > 0) {
            // Presized at about 200 characters per record; the figure only affects buffer growth.
            StringBuilder body = new StringBuilder(listSize * 200);
            for (int i = 0; i < listSize; i++) {
                String data = dataList.get(i);
                PushLog.info(context, "PushDataReportImpl.checkFeedback", data);
                // Records are inserted verbatim between brackets and commas, so records a and b
                // give "[a,b]"; each record must already be a JSON value for the array to parse.
                if (i == 0) {
                    body.append("[").append(data);
                } else {
                    body.append(",").append(data);
                }
            }
            body.append("]");
            // appReport accepts this call only on an "appfeedback:OK" reply; otherwise the records
            // stay in the store for the next run.
            boolean result = appReport(webServer + "pushservice/2.0/appfeedback", body.toString());
            if (result) {
                feedbackStore.removeRecords(dataList);
            }
        }
    }

    /**
     * report new app version
     *
     * @param webServer server url
     * @param packName  package name
     */
    final void checkAppVersion(String webServer, String packName) {
        int versionCode = AppUtil.getVersionCode(context, packName);
        String versionName = AppUtil.getVersionName(context, packName);
        // The first identity id is sent as pid and also compared with the saved copy, so a changed
        // id triggers a new report.
        String pid = IdentityManager.getInstance(context).getIds()[0];
        try {
            boolean needReport = needReportAppVersion(versionCode, versionName,
                    pid);
            if (needReport) {
                // Without a session id for the package nothing is sent and app_version.txt is left
                // as it is, so the next run tries again.
                String sessionId = PushRegistry.getSidByPkg(
                        context, packName);
                if (!TextUtils.isEmpty(sessionId)) {
                    AppVersionInfo appVersionInfo = new AppVersionInfo();
                    appVersionInfo.sid = sessionId;
                    appVersionInfo.versionCode = String.valueOf(versionCode);
                    appVersionInfo.versionName = versionName;
                    appVersionInfo.appId = "404031378";
                    appVersionInfo.sdkVersion = "V4.4.3.1378si";
                    // additional
                    appVersionInfo.extraOne = "";
                    appVersionInfo.extraTwo = "";
                    // pid
                    appVersionInfo.pid = pid;
                    appVersionInfo.packageName = packName;
                    // This JSON is both sent and saved; needReportAppVersion reads its appVerCode,
                    // appVerName and pid keys back, so toJson must keep those names.
                    String body = appVersionInfo.toJson(context);
                    PushLog.info(context, "PushDataReportImpl.checkAppVersion", "appInfo=" + body);
                    if (!TextUtils.isEmpty(body)) {
                        // Sent as a one-element array, while the file keeps the bare object.
                        boolean result = appReport(webServer + "pushservice/2.0/appinfo",
                                "[" + body + "]");
                        if (result) {
                            // save report for checking
                            PushLog.info(context, "PushDataReportImpl.checkAppVersion",
                                    "Save the new app_version.txt");
                            // The file is written only after the server replied "appinfo:OK", so a
                            // failed send leaves the old copy and a later run reports again.
                            FileOutputStream fos = FileUtil.openOutput(
                                    context, "app_version.txt");
                            fos.write(body.getBytes());
                            fos.close();
                        }
                    }
                }
            }
        } catch (IOException ioException) {
            // Also covers a failed write of app_version.txt after the server already accepted the
            // report.
            PushLog.error(context, "PushDataReportImpl.checkAppVersion", "e=" + ioException);
        }
    }

    /**
     * Check if report a new app version info .
     *
     * @param versionCode The new version code .
     * @param versionName The new version name .
     * @param pid         The device pid .
     * @return If need report, then true not will false .
     */
    private boolean needReportAppVersion(int versionCode, String versionName,
                                         String pid) {
        // Saved values default to empty strings, which never equal String.valueOf(versionCode), so
        // a missing, empty or unparsable file always leads to a report; a missing file is the
        // normal case before the first accepted report and is not logged.
        boolean result = false;
        String oldVersionCode = "";
        String oldVersionName = "";
        String oldPid = "";
        try {
            FileInputStream is = FileUtil.openInput(context,
                    "app_version.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            // Only the first line is read, so the saved JSON is expected on a single line.
            String json = reader.readLine();
            reader.close();
            is.close();
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                oldVersionCode = jsonObject.optString("appVerCode", "");
                oldVersionName = jsonObject.optString("appVerName", "");
                oldPid = jsonObject.optString("pid", "");
            }
        } catch (RuntimeException runtimeException) {
            PushLog.error(context, "PushDataReportImpl.needReportAppVersion",
                    "e=" + runtimeException);
        } catch (FileNotFoundException fileNotFoundException) {
            // do nothing
        } catch (IOException ioException) {
            PushLog.error(context, "PushDataReportImpl.needReportAppVersion", "e=" + ioException);
        } catch (JSONException jsonException) {
            PushLog.error(context, "PushDataReportImpl.needReportAppVersion", "e=" + jsonException);
        }

        String currentVersionCode = String.valueOf(versionCode);

        // Any single difference is enough; a null versionName or pid never equals the saved
        // string, so it also yields true.
        if (!oldVersionCode.equals(currentVersionCode)
                || !oldVersionName.equals(versionName) || !oldPid.equals(pid)) {
            result = true;
        }
        return result;
    }

    /**
     * App report.
     *
     * @param serviceUrl The push service url .
     * @param body       The data to send .
     * @return true if send successed, else false.
     */
    private boolean appReport(String serviceUrl, String body) {
        boolean report = false;
        try {
            String baseRequest = null;

            // The body goes through Encryptor.encrypt with a fixed string constant before sending;
            // a failure there is caught below and returns false.
            baseRequest = Encryptor.encrypt("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJLzBpCJiZF79j3xfX9W5OwU7CRUlhs_IjvBcDPHSxeJAQogKnPHfG4Pa7iNX8trRKitZKHHDwNW0b_pWyFqSvMCAwEAAQ",
                    body);

            // Without a session token no request is made and the method returns false.
            String sessionToken = getSessionToken();
            if (sessionToken != null) {
                StringBuilder uri = new StringBuilder(serviceUrl);
                // The token travels as the lpsst query parameter on the service URL.
                uri.append("?lpsst=").append(sessionToken);
                String result = HttpUtil.request(context, uri.toString(), baseRequest, null);
                PushLog.info(context, "PushDataReportImpl.appReport", "response=" + result + ", uri=" + serviceUrl);
                // Success needs the exact reply matching the URL suffix: "/appinfo" expects
                // "appinfo:OK" and "/appfeedback" expects "appfeedback:OK"; any other text, or
                // null, leaves false.
                if (serviceUrl.endsWith("/appinfo") && "appinfo:OK".equals(result)) {
                    report = true;
                } else if (serviceUrl.endsWith("/appfeedback") && "appfeedback:OK".equals(result)) {
                    report = true;
                }
            }
        } catch (Exception e) {
            // Every exception is swallowed here, so callers see only the boolean.
            PushLog.error(context, "PushDataReportImpl.appReport", "e=" + e);
        }
        return report;
    }

    /**
     * Rewrites the day-report state as "millis|status|count". Success stores status 1 with count
     * 1; a failure stores status 0 with the previous count plus one, or 1 when nothing valid is
     * stored. For example a stored "…|1|1" followed by a failure becomes "now|0|2", and "…|0|3"
     * becomes "now|0|4", which isNeedReport then treats as used up for that day.
     */
    final void updateReportKey(boolean status) {
        PushPrefs dayReportPrefs = new PushPrefs(context, dayReportPrefsName);
        String newReportKey = "";
        if (status) {
            // Report success
            newReportKey = System.currentTimeMillis() + "|" + "1" + "|"
                    + "1";
        } else {
            // Report fail
            String reportKey = dayReportPrefs.getString(reportKeyName, "");
            // Missing and empty values both start a new failure count at 1.
            if (reportKey == null || "".equals(reportKey)) {
                // First time report fail
                newReportKey = System.currentTimeMillis() + "|" + "0" + "|"
                        + "1";
            } else {
                // A value without exactly three fields is replaced as if this were the first
                // failure.
                String key[] = reportKey.split("\\|");
                // The report key is wrong
                if (key.length != 3) {
                    newReportKey = System.currentTimeMillis() + "|" + "0"
                            + "|" + "1";
                } else {
                    // Update failed count
                    String reportCount = key[2];
                    // A non-numeric count makes Integer.valueOf throw NumberFormatException, which
                    // leaves the stored value unchanged and propagates to the caller.
                    int failedCount = Integer.valueOf(reportCount) + 1;
                    newReportKey = System.currentTimeMillis() + "|"
                            + "0" + "|" + failedCount;
                }
            }
        }
        // Each call overwrites the previous value, so only the latest outcome and count are kept.
        dayReportPrefs.putString(reportKeyName, newReportKey);
    }

    /**
     * Returns "REPORT_EMPTY" when the builder has nothing to send, "REPORT_OK" when the reply
     * contains "PollReponse", and "REPORT_ERROR" otherwise, including an empty base URL or a null
     * reply; ReportTask updates the day state only for OK and ERROR.
     */
    final String executeReport() {
        String result = "REPORT_ERROR";
        String requestBody = ReportBodyBuilder.getInstance().buildBody(context);
        if (TextUtils.isEmpty(requestBody)) {
            PushLog.info(context, "PushDataReportImpl.executeReport",
                    "Body is empty");
            result = "REPORT_EMPTY";
        } else {
            // Report data to server
            String url = getBaseUrl();
            if (TextUtils.isEmpty(url)) {
                PushLog.info(context, "PushDataReportImpl.executeReport",
                        "URL is empty.");
            } else {
                // The suffix starts with "&", so it extends a query string the base URL already
                // carries.
                url = url + "&ack=R1:0&min=0&max=10&type=datareport";
                // The engine descriptor goes as the extra request argument that appReport leaves
                // null.
                String descriptor = EngineDescriptor.build(context);
                String response = HttpUtil.request(context, url, requestBody,
                        descriptor);
                PushLog.info(context, "PushDataReportImpl.executeReport", "Response="
                        + response);
                if (response != null && response.contains("PollReponse")) {
                    // The builder is cleared only after an accepted reply, so unsent data is kept
                    // for the next attempt.
                    ReportBodyBuilder.getInstance().clear(context);
                    result = "REPORT_OK";
                }
            }
        }
        return result;
    }

    /**
     * Check if the push service is need day report.
     *
     * @return If need, then: true else: false.
     */
    private boolean isNeedReport() {
        // Defaults to reporting: an empty value splits into a single field, and anything other
        // than three fields skips the checks below.
        boolean isNeedReport = true;
        PushPrefs dayReportPrefs = new PushPrefs(context, dayReportPrefsName);
        String reportKey = dayReportPrefs.getString(reportKeyName, "");
        PushLog.info(context, "PushDataReportImpl.isNeedReport", "report_key = " + reportKey);
        String key[] = reportKey.split("\\|");
        // The key is correct
        if (key.length == 3) {
            // The first field is read as epoch milliseconds and reduced to a yy-MM-dd day for
            // comparison.
            Date lastReportDay = new Date(Long.valueOf(key[0]).longValue());
            String lastReportDate = dateFormat.format(lastReportDay);

            Date curReportDay = new Date(System.currentTimeMillis());
            String curReportDate = dateFormat.format(curReportDay);
            // report status 1 is success ; 0 is failed
            String curReportStatus = key[1];

            int failedCount = Integer.valueOf(key[2]);
            // Only a report made today can suppress this one: a same-day success, or a same-day
            // failure count above 3 (for example "…|0|4" today gives false, "…|0|3" gives true);
            // on a new day the result is true whatever the stored count.
            if (lastReportDate.equals(curReportDate)) {
                if (curReportStatus.equals("1")) {
                    isNeedReport = false;
                } else if (failedCount > maxDayReportCount) {
                    isNeedReport = false;
                }
            }

        }
        return isNeedReport;
    }

    /**
     * Do data report.
     *
     * @param isDayReport day report ?
     */
    public void doDataReport(boolean isDayReport) {
        // A request arriving while another report is running is dropped, not queued.
        if (PushApplication.isDataReportRunning()) {
            PushLog.info(context, "PushDataReportImpl.doDataReport",
                    "Report is running, return.");
            return;
        }
        // If the data limit, return.
        if (PushUtil.isPushBlocked(context)) {
            PushLog.info(context, "PushDataReportImpl.doDataReport",
                    "Data limit, return.");
            return;
        }
        // The flag is set before queueing and cleared in ReportTask's finally block once the task
        // ends.
        PushApplication.setDataReportRunning(true);
        execute(new ReportTask(this, isDayReport));
    }

    /**
     * Runs a day report only when isNeedReport allows it; the day flag shortens the task's start
     * delay to 3000 ms and makes it record the outcome with updateReportKey.
     */
    public void doDayDataReport() {
        if (isNeedReport()) {
            doDataReport(true);
        } else {
            PushLog.info(context, "PushDataReportImpl.doDayDataReport",
                    "No need do day report.");
        }
    }
}
