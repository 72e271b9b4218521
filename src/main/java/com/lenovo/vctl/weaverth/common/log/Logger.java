package com.lenovo.vctl.weaverth.common.log;

import android.os.Environment;
import android.util.Log;

/**
 * The app's logger: every record goes to android.util.Log. A record may name its module
 * (module, tag, msg), which is put in front of the message. The logger also keeps whether the
 * SD card may be used (SdcardReceiver pauses it on eject), which the file code asks before it
 * reads or writes external storage.
 */
public class Logger {

    private static volatile boolean sdCardPaused = false;

    protected Logger() {
    }

    protected static void print(int priority, String tag, Object msg, Throwable tr) {
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, String.valueOf(tag), text);
    }

    private static String withModule(String module, Object msg) {
        return "[" + module + "] " + msg;
    }

    public static void v(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void d(String module, String tag, Object msg) {
        print(Log.DEBUG, tag, withModule(module, msg), null);
    }

    public static void i(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void i(String module, String tag, Object msg) {
        print(Log.INFO, tag, withModule(module, msg), null);
    }

    public static void w(String tag, Object msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void e(String module, String tag, Object msg) {
        print(Log.ERROR, tag, withModule(module, msg), null);
    }

    public static void verbose(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        print(Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String module, String tag, Object msg) {
        print(Log.VERBOSE, tag, withModule(module, msg), null);
    }

    public static void debug(String tag, Object msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String module, String tag, Object msg) {
        print(Log.DEBUG, tag, withModule(module, msg), null);
    }

    public static void info(String tag, Object msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        print(Log.INFO, tag, msg, tr);
    }

    public static void info(String module, String tag, Object msg) {
        print(Log.INFO, tag, withModule(module, msg), null);
    }

    public static void warn(String tag, Object msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void warn(String module, String tag, Object msg) {
        print(Log.WARN, tag, withModule(module, msg), null);
    }

    public static void warn(String module, String tag, Object msg, Throwable tr) {
        print(Log.WARN, tag, withModule(module, msg), tr);
    }

    public static void error(String tag, Object msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void log(String tag, Object msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void trace(String tag, Object msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void moduleInfo(String module, String tag, Object msg) {
        print(Log.INFO, tag, withModule(module, msg), null);
    }

    public static void moduleError(String module, String tag, Object msg) {
        print(Log.ERROR, tag, withModule(module, msg), null);
    }

    /**
     * One event record: level is "e", "w", "i", "d" or "v" (others log as info); the record
     * carries the user id kept by DataCollector, the app version, the event and its detail.
     */
    public static void logEvent(String tag, String level, String version, String event, String detail) {
        int priority;
        if ("e".equals(level)) {
            priority = Log.ERROR;
        } else if ("w".equals(level)) {
            priority = Log.WARN;
        } else if ("d".equals(level)) {
            priority = Log.DEBUG;
        } else if ("v".equals(level)) {
            priority = Log.VERBOSE;
        } else {
            priority = Log.INFO;
        }
        print(priority, tag, DataCollector.getUserId() + "|" + version + "|" + event + "|" + detail, null);
    }

    public static void report(String tag, String level, String version, String event, String detail) {
        logEvent(tag, level, version, event, detail);
    }

    /** Called with true when the SD card is ejected and false when it is mounted again. */
    public static void pauseSDCard(boolean pause) {
        sdCardPaused = pause;
    }

    public static boolean isSDCardReady() {
        return !sdCardPaused;
    }

    public static boolean isEnabled() {
        return !sdCardPaused;
    }

    public static boolean isStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return !sdCardPaused && (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    public static boolean isStorageWritable() {
        return !sdCardPaused && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
