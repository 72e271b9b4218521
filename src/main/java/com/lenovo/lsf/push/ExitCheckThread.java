/*
 * Background thread that waits for data reporting and SUS upgrade work to finish, then ends the
 * process if the push registry is empty. Its finally block clears PushApplication.running so a
 * later startExitThread call can launch it again.
 */
package com.lenovo.lsf.push;

import android.content.Context;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.PushRegistry;

final class ExitCheckThread extends Thread {

    final Context context;

    ExitCheckThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final void run() {

        try {
            // Polls at most 10 times, sleeping 60000 / 2 = 30000 ms before each check, for at most
            // five minutes. It leaves early once neither task runs, but after ten busy rounds it
            // goes on to the registry check anyway.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(60000 / 2);
                if (PushApplication.isDataReportRunning()) {
                    PushLog.info(context, "PushApplication", "DataReport is running.");
                    continue;
                }

                if (PushApplication.isSusUpgradeRunning()) {
                    PushLog.info(context, "PushApplication", "SUSUpgrade is running.");
                    continue;
                }
                break;
            }

            if (PushRegistry.isRegEmpty(context)) {
                PushLog.keyInfo(context, "keyPushLog", "PushApplication : system exit");
                System.exit(0);
            }
        } catch (InterruptedException e) {
            PushLog.error(context, "PushApplication","e=" + e);
        } catch (RuntimeException e) {
            PushLog.error(context, "PushApplication","e=" + e);
        } finally {
            PushApplication.running = false;
        }
    }
}
