package com.lenovo.lsf.push.registry;

import android.content.Context;

import com.lenovo.lsf.push.log.PushLog;

import java.util.concurrent.TimeUnit;

/**
 * Runs a shell command and waits for it at most the given seconds.
 */
final class ShellExecutor {
    private ShellExecutor() {
    }

    static void execute(Context context, String command, int timeoutSeconds) {
        try {
            Process p = Runtime.getRuntime().exec(command);
            // A command still running at the deadline is destroyed.
            if (!p.waitFor(timeoutSeconds, TimeUnit.SECONDS)) {
                p.destroy();
            }
        } catch (Exception e) {
            // Failures are only logged; the caller cannot tell them apart from success.
            PushLog.error(context, "ShellExecutor", "execute : " + e);
        }
    }
}
