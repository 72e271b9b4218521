package com.lenovo.vctl.weaverth.common.log;

/**
 * Another name of the app's logger, kept by the code that calls it as AppLogger.
 */
public class AppLogger extends Logger {

    protected AppLogger() {
    }
}
