/*
 * Fetches configuration from one URL on its own thread and reports the list or an error code to
 * the shared ConfigPool, tagged with the sync id.
 */
package com.lenovo.vctl.weaverth.config;

import android.content.Context;

import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ConfigCloud;
import com.lenovo.vctl.weaverth.parse.task.ConfigTask;

import java.util.List;

/**
 * @desc Thread for sync configuration.
 *
 */
public class ConfigThread extends Thread {

    private Context context;
    private String url;
    private String serverHost;
    private long syncId;
    private ConfigPool pool;

    public ConfigThread(Context context, String url, long syncId, String version, ConfigPool pool) {
        this.context = context;
        this.url = url;
        this.syncId = syncId;
        // The version argument is kept in serverHost and passed on as ConfigTask's second
        // argument.
        this.serverHost = version;
        this.pool = pool;
        this.setName("Config-Thread");
    }

    @Override
    public void run() {
        String errorCode = null;
        List<ConfigCloud> configCloudList = null;
        Logger2.debug("Config-Thread", "Start to execute sync config task!" + url);
        try {
            ConfigTask task = new ConfigTask(context, serverHost, url, null);
            configCloudList = task.run();
        } catch (WeaverException e) {
            Logger2.error("Config-Thread", "Get configuration data fail from server! " + e.getErrorCode());
            errorCode = e.getErrorCode();
        } catch (RuntimeException ex) {
            Logger2.debug("Config-Thread", "Get configuration data fail! ", ex);
            errorCode = "ERROR_00000";
        }
        Logger2.debug("Config-Thread", "Sync config task finish!" + url);
        // The URL is reported as the domain, so ConfigPool.hasDomain turns true once a reply is
        // accepted, even one with no configs.
        pool.update(configCloudList, url, syncId, errorCode);
    }

}
