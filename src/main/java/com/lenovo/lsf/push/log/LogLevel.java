package com.lenovo.lsf.push.log;

/**
 * Levels of the push library's log.
 */
public enum LogLevel {
    /**
     * Declared from least to most severe, so ordinal() follows that order.
     */
    DEBUG,
    INFO,
    WARN,
    ERROR
}
