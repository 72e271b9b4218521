/*
 * Holds the result of one configuration sync raced by several ConfigThreads. ConfigManager calls
 * reset with a new id, the threads report through update, and the manager polls hasDomain, then
 * reads getConfigs and getErrorCode.
 */
package com.lenovo.vctl.weaverth.config;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ConfigCloud;

import java.util.List;

/**
 * @desc Configuration data result pool.
 *
 */
public class ConfigPool {

    private List<ConfigCloud> configs;
    private String domain;
    private long syncId = -1l;
    private String errorCode;

    protected List<ConfigCloud> getConfigs() {
        return configs;
    }

    /**
     * @descrpiton Reset result and reset time id.
     * @param id
     *            Current time id.
     */
    protected synchronized void reset(long id) {
        this.configs = null;
        this.domain = null;
        this.errorCode = null;
        this.syncId = id;
    }

    /**
     * @description Update sync result.
     * @param configs
     * @param domain
     * @param id
     * @param errorCode
     */
    protected synchronized void update(List<ConfigCloud> configs, String domain, long id, String errorCode) {
        // Ids of zero or below, and ids from an earlier sync, are ignored.
        if (id <= 0) {
            return;
        }
        if (id == syncId) {
            // "ERROR_99997" is recorded but still accepted as the result. Any other error is only
            // recorded, so a later successful thread can still win.
            if ("ERROR_99997".equals(errorCode)) {
                this.errorCode = errorCode;
            } else if (errorCode != null) {
                this.errorCode = errorCode;
                return;
            }
            Logger2.info("Config-Pool", "------ Current Domain ------ " + domain);
            this.configs = configs;
            this.domain = domain;
            // Clearing syncId makes this the only accepted result, because later updates for the
            // same sync no longer match.
            syncId = -1l;
        }
    }

    protected boolean hasDomain() {
        return this.domain != null;
    }

    protected String getErrorCode() {
        return errorCode;
    }

}
