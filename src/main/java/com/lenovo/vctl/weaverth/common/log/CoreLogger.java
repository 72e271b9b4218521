package com.lenovo.vctl.weaverth.common.log;

/**
 * Another name of the app's logger, kept by the code that calls it as CoreLogger.
 */
public class CoreLogger extends Logger {

    protected CoreLogger() {
    }
}
