package com.lenovo.vctl.weaverth.common.log;

/**
 * Another name of the app's logger, kept by the code that calls it as ExceptionLogger.
 */
public class ExceptionLogger extends Logger {

    protected ExceptionLogger() {
    }
}
