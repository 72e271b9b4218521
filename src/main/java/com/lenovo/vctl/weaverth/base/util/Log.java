package com.lenovo.vctl.weaverth.base.util;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * The android.util.Log form of the app's logger (Log.d/i/w/e/v(tag, msg[, throwable])),
 * with the SD card state kept by Logger. Engine code may name its class instead of a tag.
 */
public class Log extends Logger {

    protected Log() {
    }

    public static void d(Class<?> cls, Object msg) {
        d(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, Object msg) {
        e(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, String msg, Throwable tr) {
        e(cls.getSimpleName(), msg, tr);
    }
}
