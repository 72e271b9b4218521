package com.lenovo.vctl.weaverth.config;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc Current configuration cache.
 *
 */
public class ConfigCache {

    private static final String TAG = "Config-Cache";
    /**
     * Static, so shared by every caller in the process. Null until the first putValue or setAll.
     */
    private static Map<String, String> cache = null;
    private static String domain = null;

    /**
     *
     * @return Return current configuration server domain.
     */
    protected static String getDomain() {
        return domain;
    }

    /**
     * @descrption Get configuration by key from cache.
     * @param key
     * @return
     */
    protected static String getValue(String key) {
        String sValue = null;
        if (cache != null) {
            sValue = cache.get(key);
        }
        return sValue;
    }

    /**
     * @descrption Store one to cache.
     * @param key
     * @param value
     */
    protected static void putValue(String key, String value) {
        Logger2.debug(TAG, "Store one configuration to cache! key--" + key + ", value--" + value);
        // Created lazily, so after setAll(null) the next put starts a new empty map.
        if (cache == null) {
            cache = new ConcurrentHashMap<String, String>();
        }
        cache.put(key, value);
    }

    /**
     * @desctiption Store all configuration to memory.
     * @param configMap
     */
    protected static void setAll(Map<String, String> configMap) {
        Logger2.debug(TAG, "Store all configuration to cache! ");
        // Keeps the given map itself, not a copy, so later changes by the caller show in the
        // cache. Null empties the cache.
        ConfigCache.cache = configMap;
    }

    protected static void setDomain(String domainStr) {
        if (domainStr != null && !domainStr.isEmpty()) {
            ConfigCache.domain = "http://" + domainStr;
        }
    }

}
