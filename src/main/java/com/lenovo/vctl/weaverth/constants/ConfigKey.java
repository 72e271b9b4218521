package com.lenovo.vctl.weaverth.constants;

/**
 * Keys of the server config (the "ret" map of getConfig.json) read by name.
 */
public class ConfigKey {
    public static final String UPDATEREDIRECT = "updateredirect";
}
