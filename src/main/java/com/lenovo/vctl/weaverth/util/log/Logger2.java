package com.lenovo.vctl.weaverth.util.log;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * Second name of the app's logger, kept by the code that calls it as Logger2.
 */
public class Logger2 extends Logger {

    /**
     * Protected, so it is not created from outside the package. Callers use the static methods
     * through the class name.
     */
    protected Logger2() {
    }
}
