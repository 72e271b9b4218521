/*
 * Holds process-wide static state for the push service. running guards the launch of
 * StopServiceThread and ExitCheckThread, which both clear it when done. The synchronized
 * data-report and SUS-upgrade flags, together with the DownloadDb scans in isInstallerRunning and
 * isDownloaderRunning, are what those threads poll before ending the process. onCreate sets up
 * PushLog for the process.
 */
package com.lenovo.lsf.push;

import android.app.Application;
import android.content.Context;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.PushUtil;
import com.lenovo.lsf.push.registry.ServerChecker;
import com.lenovo.lsf.push.ui.download.DownloadDb;
import com.lenovo.lsf.push.ui.download.DownloadEntry;

import java.util.Collection;

public class PushApplication extends Application {

    /**
     * Set just before a stop or exit thread starts and reset in that thread's finally block, so a
     * second start call while one is in progress does nothing.
     */
    static boolean running = false;

    private static boolean dataReportRunning = false;

    private static boolean susUpgradeRunning = false;
    /**
     * Starts StopServiceThread only when no stop or exit thread is already marked as running.
     */
    public static void startStopThread(Context context) {
        if (!PushApplication.running) {
            PushApplication.running = true;
            StopServiceThread thread = new StopServiceThread(context);
            thread.start();
        }
    }


    public static synchronized boolean isDataReportRunning() {
        return dataReportRunning;
    }

    public static synchronized void setDataReportRunning(boolean dataReportRunning) {
        PushApplication.dataReportRunning = dataReportRunning;
    }

    public static synchronized boolean isSusUpgradeRunning() {
        return susUpgradeRunning;
    }

    private static boolean checkServerConfig(Context context) {
        boolean valid = true;
        boolean oldServerValid = false;
        boolean newServerValid = false;
        boolean pushServerValid = false;
        if (PushUtil.isPhone() && "true".equalsIgnoreCase("false")) {
            boolean allValid;
            if (PushUtil.isPhone()) {
                oldServerValid = ServerChecker.checkOldServer(context);
                newServerValid = ServerChecker.checkNewServer(context);
                pushServerValid = ServerChecker.checkPushServer(context);
                PushLog.info(context, "sdac", "old server:" + oldServerValid + ", new server:" + newServerValid + ", push server:" + pushServerValid);
                allValid = oldServerValid&&newServerValid&&pushServerValid;
            } else if ("true".equalsIgnoreCase("false")) {
                newServerValid = ServerChecker.checkNewServer(context);
                pushServerValid = ServerChecker.checkPushServer(context);
                PushLog.info(context, "sdac", "PAD new server:" + newServerValid + ", push server:" + pushServerValid);
                allValid = newServerValid&&pushServerValid;
            } else {
                allValid = true;
            }
            if (allValid) {
                return valid;
            }
        }

        return false;
    }

    /**
     * The running flag is set only when checkServerConfig returns true, so a rejected check leaves
     * it clear and starts no thread.
     */
    public static void startExitThread(Context context) {
        // it can't enter the exit process which is happening
        if (!PushApplication.running) {
            if (checkServerConfig(context)) {
                PushApplication.running = true;
                ExitCheckThread thread = new ExitCheckThread(context);
                thread.start();
            }
        }
    }


    /**
     * Counts as running when any entry with status "STATUS_SUCCESSFUL" is either not yet installed
     * or installed with a pending launch. For example, one successful, installed entry with
     * launchPending true returns true. An empty table returns false.
     */
    static boolean isInstallerRunning(Context context) {
        boolean running = false;
        Collection<DownloadEntry> entries = DownloadDb.getInstance(context).getEntries();
        for (DownloadEntry e : entries) {
            if (e.status.equals("STATUS_SUCCESSFUL")) {
                if (!e.installed) {
                    running = true;
                    break;
                } else {
                    if (e.launchPending) {
                        running = true;
                        break;
                    }
                }
            }
        }
        return running;
    }


    /**
     * True as soon as one entry has status "STATUS_RUNNING". An empty entry collection returns
     * false.
     */
    static boolean isDownloaderRunning(Context context) {
        boolean running = false;
        Collection<DownloadEntry> entries = DownloadDb.getInstance(context).getEntries();
        for (DownloadEntry e : entries) {
            if (e.status.equals("STATUS_RUNNING")) {
                running = true;
                break;
            }
        }
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushLog.init(this);
    }

}
