/*
 * Background thread that asks all push services to stop, waits for data reporting, SUS upgrade,
 * download and install work, then ends the process unless this package is the current push engine.
 * Its finally block clears PushApplication.running so startStopThread can launch it again.
 */
package com.lenovo.lsf.push;

import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.PushRegistry;

final class StopServiceThread extends Thread {

    final Context context;

    StopServiceThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void run() {

        try {
            final String target = context.getPackageName();
            Intent intent = AppUtil.createStopIntent(context, "com.lenovo.lsf.intent.internal.STOP_ALL_SERVICE");
            context.stopService(intent);

           
            // Waits 6000 ms after the stop request before the busy checks begin.
            Thread.sleep(6000);
            // Each busy round sleeps 60000 ms, so there are at most 30 rounds, or thirty minutes,
            // before it moves on even if work is still running.
            for (int i = 0; i < 30; i++) {
                if (PushApplication.isDataReportRunning()) {
                    PushLog.info(context, "PushApplication", "DataReport is running.");
                    Thread.sleep(60000);
                } else if (PushApplication.isSusUpgradeRunning()) {
                    PushLog.info(context, "PushApplication", "SUSUpgrade is running.");
                    Thread.sleep(60000);
                } else if (PushApplication.isDownloaderRunning(context)) {
                    PushLog.info(context, "PushApplication", "Downloader is running.");
                    Thread.sleep(60000);
                } else {
                    break;
                }
            }

           

            // The installer gets only one extra 60000 ms wait, and its state is not checked again
            // afterwards.
            if (PushApplication.isInstallerRunning(context)) {
                PushLog.info(context, "PushApplication", "Installer is running.");
                Thread.sleep(60000);
            }
            
            // The process exits only when this package is not the current engine, so the engine's
            // own process keeps running.
            if (!target.equals(PushRegistry.getCurrentEngine(context))) {
                PushLog.keyInfo(context, "keyPushLog", "PushApplication : exit " + target);
                System.exit(0);
            }
        } catch (RuntimeException e) {
            PushLog.error(context, "PushApplication","e=" + e);
        } catch (InterruptedException e) {
            PushLog.error(context, "PushApplication","e=" + e);
        } finally {
            PushApplication.running = false;
        }
    }
}
