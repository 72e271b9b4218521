package com.lenovo.lsf.push.log;

import android.content.Context;

/**
 * PushLog by level.
 */
public final class LevelLog {
    private LevelLog() {
    }

    public static void log(Context context, LogLevel level, String tag, String msg) {
        // A null level throws NullPointerException in the switch.
        switch (level) {
        case DEBUG:
            PushLog.debug(context, tag, msg);
            break;
        case INFO:
            PushLog.info(context, tag, msg);
            break;
        case WARN:
            PushLog.warn(context, tag, msg);
            break;
        // ERROR and any other level go to the error log.
        default:
            PushLog.error(context, tag, msg);
            break;
        }
    }

    public static void print(Context context, LogLevel level, String tag, String msg) {
        log(context, level, tag, msg);
    }
}
