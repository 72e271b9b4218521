package com.lenovo.vctl.weaverth.common.util;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * The app's logger as module code calls it: ModuleLogger.info(module, tag, msg).
 */
public class ModuleLogger extends Logger {

    protected ModuleLogger() {
    }
}
