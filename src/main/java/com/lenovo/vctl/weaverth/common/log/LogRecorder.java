package com.lenovo.vctl.weaverth.common.log;

/**
 * Writes one record line at info level.
 */
public class LogRecorder extends Logger {

    protected LogRecorder() {
    }

    public static void write(String tag, Object msg) {
        info(tag, msg);
    }
}
