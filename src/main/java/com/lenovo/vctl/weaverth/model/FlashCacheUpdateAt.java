/*
 * Holds one process-wide string map that getFlash creates on first use; clearFlash drops it, so
 * the next getFlash returns a new empty map.
 */
package com.lenovo.vctl.weaverth.model;

import java.util.HashMap;
import java.util.Map;

public class FlashCacheUpdateAt {

    private static Map<String, String> flashMap;

    public synchronized static Map<String, String> getFlash() {
        if (flashMap == null) {
            FlashCacheUpdateAt.flashMap = new HashMap<String, String>();
        }
        return FlashCacheUpdateAt.flashMap;
    }

    public static void clearFlash() {
        if (FlashCacheUpdateAt.flashMap != null) {
            FlashCacheUpdateAt.flashMap = null;
        }
    }
}
