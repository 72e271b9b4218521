/*
 * Wraps android.util.Log behind one static switch that is shared across the process and false by
 * default.
 */
package com.lenovo.lps.reaper.sdk.util;

import android.util.Log;

/**
 * Tiny logger wrapper for android.util.Log.
 */
public final class Logger {
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
    
    public static void logInfo(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
    
    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
    
    public static void logVerbose(String tag, String message) {
        if (enabled) {
            Log.v(tag, message);
        }
    }
    
    /**
     * Errors are logged even when logging is disabled. In that case only the exception class and
     * message are written, without the stack trace.
     */
    public static void logError(String tag, String message, Throwable e) {
        if (enabled) {
            Log.e(tag, message, e);
        } else {
            Log.e(tag, message + ", " + e.getClass() + ", " + e.getMessage());
        }
    }
    
    public static void logWarn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }
}
