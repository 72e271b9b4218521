package com.lenovo.vctl.weaverth.util.log;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * The app's logger as the BI and cache code calls it, with a debug record that carries a
 * throwable.
 */
public class LogWriter extends Logger {

    protected LogWriter() {
    }

    /**
     * This is Logger.debug with a throwable, under a name of its own.
     */
    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        debug(tag, msg, tr);
    }
}
