/*
 * Static Android helpers that find the current process's name by matching its pid against the
 * running app processes, log a thread's stack frame by frame, and report whether an active network
 * is connected.
 */
package com.lenovo.vctl.weaverth.phone.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lenovo.vctl.weaverth.common.log.Logger;

public class BaseUtil {
    public static String getProcessName( Context context ) {
        final int pid = android.os.Process.myPid();
        final ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Reached when no running process entry has this process's pid.
        return null;
    }

    public static void printThreadStack(Thread t) {
        final StackTraceElement[] stack = t.getStackTrace();
        final StringBuilder sb = new StringBuilder(t.getName() + "_stack:\n");
        for (int i = 0; i < stack.length; i++) {
            // The header line and each frame carry the thread name; the first frame is marked
            // "_stack: " and later frames "_stack@ ".
            if (i == 0) {
                sb.append(t.getName() + "_stack: ");
            } else {
                sb.append(t.getName() + "_stack@ ");
            }
            sb.append(stack[i].toString()).append("\n");
        }
        Logger.d("BaseUtil", sb.toString());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the result is false, the same as for a network that is present
        // but not connected.
        if (network != null) {
            return network.isConnected();
        }
        return false;
    }

}
