package com.lenovo.vctl.weaverth.util.log;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * Another name of the app's logger, kept by the code that calls it as LogUtils.
 */
public class LogUtils extends Logger {

    /**
     * Protected, so it is not created from outside the package. Callers use the static methods
     * through the class name.
     */
    protected LogUtils() {
    }
}
