/*
 * Replaces the process-wide default uncaught-exception handler with a singleton that logs each
 * crash and then ends the process. install saves the previous default handler before taking its
 * place. uncaughtException would pass the crash on to that handler only for a throwable that is
 * not ignorable. Since isIgnorable answers true for every throwable, the process is killed and
 * exits with status 10.
 */
package com.lenovo.vcs.weaverth.integration;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * If there are uncaught exceptions, the behavior of the application should be changed.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void install(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private boolean isIgnorable(Throwable ex) {
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        final String TAGX = "WeaverCrashHandler";
        Logger.error(TAGX, "uncaughtException,thread:" + (thread == null ? null : thread.getName()), ex);
        if (!isIgnorable(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

}
