package com.lenovo.vctl.weaverth.common.log;

/**
 * Error reports of the push tasks, written at error level.
 */
public class ErrorLog extends Logger {

    protected ErrorLog() {
    }

    public static void report(String tag, Object msg) {
        error(tag, msg);
    }

    public static void reportWithCause(String tag, String msg, Throwable cause) {
        error(tag, msg, cause);
    }
}
