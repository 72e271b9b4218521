package com.lenovo.lsf.device;

import android.content.Context;

/**
 * Which push engine serves the device and which servers it uses. The library runs as an SDK
 * engine inside the app, so the app itself is the engine, on the regular servers.
 */
public final class DeviceInfo2 {
    private DeviceInfo2() {
    }

    /**
     * The app hosts the engine, so its own package is the engine package.
     */
    public static String getEnginePackage(Context context) {
        return context.getPackageName();
    }

    public static boolean useAlternateServer(Context context) {
        // Always false: only the regular servers are used.
        return false;
    }
}
