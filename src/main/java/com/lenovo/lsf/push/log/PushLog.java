package com.lenovo.lsf.push.log;

import android.content.Context;
import android.util.Log;

/**
 * The push library's log: Android's log under the given tag. Debug lines are written only in
 * debug mode (the app is debuggable); key lines ("keyPushLog") always.
 */
public final class PushLog {
    /**
     * False until init runs, so debug lines are dropped before then.
     */
    private static boolean debugMode = false;

    private PushLog() {
    }

    /**
     * Debug mode follows the app's debuggable flag.
     */
    public static void init(Context context) {
        // A null context leaves the current mode unchanged.
        if (context != null && context.getApplicationInfo() != null) {
            debugMode = (context.getApplicationInfo().flags
                    & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void debug(Context context, String tag, String msg) {
        // Dropped unless debug mode; info, warn and error lines are always written.
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void d(Context context, String tag, String msg) {
        debug(context, tag, msg);
    }

    public static void info(Context context, String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void keyInfo(Context context, String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void record(Context context, String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(Context context, String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(Context context, String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Context context, String tag, String msg) {
        error(context, tag, msg);
    }
}
