package com.lenovo.vctl.weaverth.common.log;

/**
 * Traces an object (a push message, say) at verbose level.
 */
public class TraceLog extends Logger {

    protected TraceLog() {
    }

    public static void print(String tag, Object obj) {
        trace(tag, obj);
    }
}
