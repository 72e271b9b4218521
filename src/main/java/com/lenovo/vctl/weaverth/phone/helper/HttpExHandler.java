package com.lenovo.vctl.weaverth.phone.helper;

/**
 * Hands a caught throwable to the crash handler; forceCrash passes it on as uncaught.
 */
public class HttpExHandler {
    /**
     * This forwards both arguments unchanged. All handling is in CrashHandler.
     */
    public static void uncaughtException(Throwable thr, boolean forceCrash) {
        CrashHandler.handleThrowable(thr, forceCrash);
    }
}
