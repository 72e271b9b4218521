package com.lenovo.vctl.weaverth.config;

import java.lang.reflect.Field;

/** Test support: forgets the process-wide config state so each test syncs against its own app. */
public final class ConfigReset {
    private ConfigReset() {
    }

    public static void reset() throws Exception {
        // Drops the singleton so the next getInstance builds a manager for the current test's
        // application.
        Field instance = ConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigCache.setAll(null);
        // The cached domain is process-wide as well, so it is cleared for each test.
        Field domain = ConfigCache.class.getDeclaredField("domain");
        domain.setAccessible(true);
        domain.set(null, null);
    }
}
