/*
 * Loads and caches the app's server configuration. Values come from ConfigCache first and from the
 * "qinyouyue_config" shared preferences second. sync fetches fresh values by racing one
 * ConfigThread per port against the HTTP domain, waits on a ConfigPool for the first accepted
 * reply, then rewrites both stores; the "http-server" key becomes the cache's domain.
 * loadDefaultConfig seeds an empty preference file from a JSON asset, and buildUrl joins the
 * domain with a per-API path taken from the configuration. Sync state (running flag, caching
 * switch and the process id of the last success) lives on the single instance.
 */
package com.lenovo.vctl.weaverth.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.util.ArgumentChecker;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.ConfigCloud;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @desc Configuration manager.
 */
public class ConfigManager {
    private static final String TAG = "Config-Manager";
    public static String publicHttpDomain = "http://api.weaver.example";
    /**
     * One fetch thread is started per port, so a sync makes three parallel requests.
     */
    private static final String[] ports = {"8000", "4000", "80"};
    private static ConfigManager instance = null;
    private Context context = null;
    private static String defaultHttpDomain = "http://api.weaver.example";
    private static String defaultSipDomain = "sip.weaver.example";
    /**
     * Filled from the manifest when the instance is built and lazily by getHttpDomain.
     * fetchConfigs builds its request URLs from it.
     */
    private static String httpDomain = null;
    private static String sipDomain = null;
    private ConfigPool configPool = null;
    /**
     * Turned off while a sync rewrites the store, so getConfigValue does not cache values read
     * from the preferences mid-update.
     */
    private boolean syncEnabled = true;
    /**
     * Set by tryStartSync and cleared by syncConfig, so only one sync is started at a time.
     */
    private boolean syncRunning = false;
    // current sync pid
    private int syncPid = 0;

    private ConfigManager(Context context) {
        this.context = context;
        this.configPool = new ConfigPool();
        // Manifest domains are read here, before any sync, because fetchConfigs needs httpDomain.
        loadDomains(context);
    }

    public synchronized static ConfigManager getInstance(Context context) {
        if (instance == null) {
            // The context from the first call is kept for the life of the process.
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * @description Fetch configuration data from the three default ports.
     * @param version Current configuration data version.
     * @param checkCode This requests check code.
     * @return The configuration results.
     */
    private List<ConfigCloud> fetchConfigs(String version, long checkCode) {
        // The wait polls every 100 ms and stops once a reply has been accepted or the counter
        // passes 10000. The longest wait is therefore 101 sleeps, about 10.1 seconds.
        int timeout = 0;
        for (int i = 0; i < ConfigManager.ports.length; i++) {
            String requestUrl = ConfigManager.httpDomain + ":" + ports[i] + "/1.0" + "/config/getConfig.json";
            // Each thread tags its reply with checkCode, so the pool drops replies from an earlier
            // sync.
            ConfigThread flashConfigTask = new ConfigThread(context, requestUrl, checkCode, version, configPool);
            flashConfigTask.start();
        }
        try {
            while (true) {
                boolean opt = configPool.hasDomain();
                if (opt) {
                    break;
                }
                if (timeout > 10000) {
                    Logger2.warn(TAG, "Sync config time out ! " + timeout);
                    break;
                }
                timeout += 100;
                Thread.sleep(100);
            }
            Logger2.debug(TAG, "Sync config time: " + timeout);
        } catch (InterruptedException e) {
            Logger2.debug(TAG, "Wait sync config result fail!", e);
        }
        // Null when no thread's reply was accepted in time, or when the accepted reply carried no
        // list.
        return configPool.getConfigs();
    }

    /**
     * @description Store one configuration.
     * @param key
     * @param value
     */
    private void storeConfig(String key, String value) {
        if ("http-server".equals(key)) {
            ConfigCache.setDomain(value);
            Logger2.debug(TAG, "Weaver domain:" + value);
        } else {
            ConfigCache.putValue(key, value);
        }
    }

    /**
     * @description Store all configurations to memory and XML.
     * @param configCloudList
     * @return Boolean result.
     */
    private boolean saveConfigs(List<ConfigCloud> configCloudList) {
        boolean status = false;
        // A null list writes nothing and returns false.
        if (configCloudList == null) {
            return status;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("qinyouyue_config", Context.MODE_MULTI_PROCESS).edit();
        for (ConfigCloud configCloud : configCloudList) {
            editor.putString(configCloud.getKey(), configCloud.getValue());
            this.storeConfig(configCloud.getKey(), configCloud.getValue());
        }
        // commit writes synchronously and its result is returned. The cache has already been
        // updated even if the write fails.
        status = editor.commit();
        Logger2.debug(TAG, "Store all configuration data result:" + status);
        return status;
    }

    /**
     * @description Execute synchronizing task.
     * @return Boolean sync result.
     */
    private synchronized boolean syncConfig(boolean force) {
        boolean result = true;
        // After a successful sync in this process, later forced syncs return true at once without
        // fetching, until resetSyncPid clears the stored id. syncRunning is cleared so the next
        // call can start.
        if (force && isSyncSamePid()) {
            this.syncRunning = false;
            return result;
        }

        Logger2.info(TAG, "Start to synchronizing configuration data ...... ");
        String currentVersion = getConfigValue("config-version-v2");
        Logger2.debug(TAG, "Current configuration version is " + currentVersion);
        long checkCode = System.currentTimeMillis();
        Logger2.debug(TAG, "This sync checkCode:" + checkCode);
        // Resetting the pool with the new checkCode before starting the threads clears any earlier
        // result.
        configPool.reset(checkCode);
        List<ConfigCloud> configCloudList = fetchConfigs(currentVersion, checkCode);
        if (configCloudList != null) {
            Logger2.debug(TAG, "Get newest configuration data from server. size:" + configCloudList.size());
            // Stop caching values read from XML while the new configuration is stored.
            this.syncEnabled = false;
            // Clearing the cache first drops cached keys that the new configuration no longer
            // contains.
            ConfigCache.setAll(null);
            result = saveConfigs(configCloudList);
            // Allow caching again.
            this.syncEnabled = true;
            // If no domain has been set, whether by this configuration's "http-server" entry or
            // earlier, the sync is reported as failed even though the values were saved.
            if (ConfigCache.getDomain() == null) {
                Logger2.warn(TAG, "Synchronizing configuration data fail, because domain is not exist!");
                result = false;
            }
        } else if (currentVersion != null) {
            Logger2.warn(TAG, "Current configuration is the latest version! ");
            result = false;
        } else {
            Logger2.warn(TAG, "Can't get configuration data from server!");
            result = false;
        }
        syncRunning = false;
        // Only a successful sync records the process id, which is what lets isSyncSamePid skip
        // repeats. A failure stores 0, so the next call fetches again.
        this.syncPid = result ? ArgumentChecker.getProcessId() : 0;
        return result;
    }

    public static String getHttpDomain(Context context) {
        if (httpDomain == null) {
            httpDomain = readHttpDomainFromManifest(context);
        }
        Logger2.debug(TAG, "----------HTTP domain:" + httpDomain);
        return httpDomain;
    }

    public String getConfigValue(String key) {
        // Null, empty or blank keys return null without touching either store.
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        // Get configuration data from cache.
        String result = ConfigCache.getValue(key);
        // Get configuration data from XML.
        if (result == null) {
            result = readConfigFromXml(key);
            // Store value to cache.
            if (result != null && this.syncEnabled) {
                ConfigCache.putValue(key, result);
            }
        } else {
            Logger2.debug(TAG, "Get configuration value from cache. key:" + key);
        }
        return result;
    }

    public static String getSipDomain(Context context) {
        if (sipDomain == null) {
            sipDomain = readSipDomainFromManifest(context);
        }
        Logger2.debug(TAG, "----------SIP domain:" + sipDomain);
        return sipDomain;
    }

    /**
     * @description Get configuration from XML.
     * @param key
     */
    private String readConfigFromXml(String key) {
        String value = null;
        try {
            SharedPreferences sp = context.getSharedPreferences("qinyouyue_config", Context.MODE_MULTI_PROCESS);
            Logger2.debug(TAG, "Get configuration value from XML. key:" + key);
            value = sp.getString(key, null);
        } catch (ClassCastException cce) {
        } catch (Exception e) {
        }
        return value;
    }

    private static void loadDomains(Context context) {
        httpDomain = readHttpDomainFromManifest(context);
        sipDomain = readSipDomainFromManifest(context);
    }

    private static String readSipDomainFromManifest(Context context) {
        String domain = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                domain = appInfo.metaData.getString("domain:sip");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.debug(TAG, "Get SIP domain fial!", e);
        }
        // Missing meta-data or an unknown package falls back to the built-in SIP domain.
        if (domain == null) {
            domain = defaultSipDomain;
        }
        return domain;
    }

    /**
     * @return HTTP domain.
     */
    private static String readHttpDomainFromManifest(Context context) {
        String domain = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                domain = appInfo.metaData.getString("domain:http");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.debug(TAG, "Get HTTP domain fial!", e);
        }
        // Falls back to the built-in HTTP domain, so a missing manifest entry still yields a
        // domain.
        if (domain == null) {
            domain = defaultHttpDomain;
        }
        return domain;
    }

    /**
     * @descrption Try to start sync configuration data.
     * @return
     */
    private synchronized boolean tryStartSync() {
        boolean status = false;
        // While a sync is marked running this returns false, and sync then reports true without
        // doing anything. Both this and syncConfig lock the instance, so a caller here waits while
        // a sync holds the lock.
        if (syncRunning) {
            Logger2.warn(TAG, "Sycn task is running!");
            status = false;
        } else {
            syncRunning = true;
            status = true;
        }
        return status;
    }

    /**
     * @return If current sync is already run.
     */
    private boolean isSyncSamePid() {
        // A stored id of 0 means no successful sync yet, so it never counts as the same process.
        if (this.syncPid != 0 && this.syncPid == ArgumentChecker.getProcessId()) {
            Logger2.warn(TAG, "Sycn task has run! PID is same!");
            return true;
        }
        return false;
    }

    /**
     * @description Read HTTP domain from AndroidManifest.xml.
     * @return Domain.
     */
    private String readHttpDomainFromInstance() {
        // Unlike readHttpDomainFromManifest, this returns null when the manifest has no entry.
        // That lets loadDefaultConfig tell a missing entry apart from the built-in domain.
        String domain = null;
        try {
            ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                domain = appInfo.metaData.getString("domain:http");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.debug(TAG, "Get HTTP domain fail!", e);
        }
        return domain;
    }

    // ------------------------------------- Public methods -------------------------------------
    public int getIntConfig(String key, int defResult) {
        int result = defResult;
        String configStr = getConfigValue(key);
        // Empty or non-numeric values keep defResult. For example, "30" gives 30 and "abc" gives
        // the default.
        if (configStr != null && !configStr.isEmpty() && ArgumentChecker.isNumeric(configStr)) {
            result = Integer.parseInt(configStr);
        }
        return result;
    }

    /**
     * @descrption Build URL by api.
     * @param api
     * @return
     */
    public String buildUrl(ApiAction api) {
        String url = null;
        if (api != null) {
            String baseUrl = getServerDomain();
            String apiName = null;
            if (baseUrl != null) {
                apiName = getConfigValue(api.getApiName());
            }
            if (apiName != null) {
                url = baseUrl + apiName;
            }
        }
        return url;
    }

    public String getConfig(String key) {
        return getConfigValue(key);
    }

    public boolean sync() {
        // sync returns true both when its own sync succeeds and when another sync is already
        // marked running.
        if (tryStartSync()) {
            return syncConfig(true);
        }
        return true;
    }

    public String getConfigPoolError() {
        return configPool.getErrorCode();
    }

    public String getConfigForKey(ApiAction api) {
        return getConfigValue(api.getApiName());
    }

    public void resetSyncPid() {
        this.syncPid = 0;
    }

    /**
     * Puts the stored value of one key back into the cache (the domain for "http-server").
     */
    public void updateItem(String key) {
        String value = readConfigFromXml(key);
        if (value != null) {
            storeConfig(key, value);
        }
    }

    public String getUserLoginUrl() {
        return getConfigValue("HTTPS_UserLogin");
    }

    public String getServerDomain() {
        if (ConfigCache.getDomain() == null) {
            String configServer = readConfigFromXml("http-server");
            if (configServer != null) {
                ConfigCache.setDomain(configServer);
            }
        }
        return ConfigCache.getDomain();
    }


    public void loadDefaultConfig() {
        SharedPreferences configSP = context.getSharedPreferences("qinyouyue_config",
                Context.MODE_MULTI_PROCESS);
        String defaultConfig;
        String defaultConfigFileName = "defaultconfig.txt";
        List<ConfigCloud> configCloudList = null;
        Map<String, ?> map = configSP.getAll();
        // Seeding happens only when the preference file is completely empty; any stored key skips
        // it.
        if (map.size() == 0) {
            Logger.debug(TAG, "configXML is null");
        } else {
            return;
        }
        try {
            String domain = readHttpDomainFromInstance();
            // A manifest HTTP domain other than the built-in one selects the development asset.
            if (domain != null && !domain.equals(ConfigManager.defaultHttpDomain)) {
                defaultConfigFileName = "devdefaultconfig.txt";
            }
            InputStream is = this.context.getAssets().open(defaultConfigFileName);
            // The buffer is sized by available() and filled by a single read.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.
            defaultConfig = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            defaultConfig = null;
            Logger.debug(TAG, "LoadDefaultConfig failed");
        }
        Logger.debug(TAG, "load config txt file :" + defaultConfig);
        if (!TextUtils.isEmpty(defaultConfig)) {
            JsonReader configJsonReader = null;
            try {
                configCloudList = new ArrayList<ConfigCloud>();
                configJsonReader = new JsonReader(new StringReader(defaultConfig));
                // Expected layout: a top-level object whose "config" member maps each key to an
                // object with optional "value" and "version" strings. Other members and fields are
                // skipped.
                configJsonReader.beginObject();
                while (configJsonReader.hasNext()) {
                    String root = configJsonReader.nextName();
                    if (root == null) {
                        continue;
                    }
                    if ("config".equals(root) && configJsonReader.peek() != JsonToken.NULL) {
                        // parse config begin
                        configJsonReader.beginObject();
                        while (configJsonReader.hasNext()) {
                            String config = configJsonReader.nextName();
                            if (config != null) {
                                String key = config;
                                // A missing or null value or version becomes an empty string.
                                String value = "";
                                String version = "";
                                configJsonReader.beginObject();
                                while (configJsonReader.hasNext()) {
                                    String element = configJsonReader.nextName();
                                    if (element == null) {
                                        continue;
                                    }
                                    if (element.equalsIgnoreCase("value")
                                            && configJsonReader.peek() != JsonToken.NULL) {
                                        value = configJsonReader.nextString();
                                    } else if (element.equalsIgnoreCase("version")
                                            && configJsonReader.peek() != JsonToken.NULL) {
                                        version = configJsonReader.nextString();
                                    } else {
                                        configJsonReader.skipValue();
                                    }
                                }
                                configJsonReader.endObject();
                                ConfigCloud configCloud = new ConfigCloud(key, value, version);
                                configCloudList.add(configCloud);
                            }
                        }
                        configJsonReader.endObject();
                        // parse config end
                    } else {
                        configJsonReader.skipValue();
                    }
                }
                configJsonReader.endObject();

            } catch (Exception ex) {
            } finally {
                if (configJsonReader != null) {
                    try {
                        configJsonReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Entries parsed before a parsing error stay in the list, so a partial list can still be
        // saved.
        if (configCloudList != null && configCloudList.size() > 0) {
            Logger.debug(TAG, "load configcloud count is " + configCloudList.size());
            // Saving goes through saveConfigs, so the defaults land in both the preferences and
            // the cache, including the domain.
            ConfigManager.getInstance(this.context).saveConfigs(configCloudList);
            Logger.info(TAG, "load config success");
        } else {
            Logger.info(TAG, "load config failed");
        }
    }

}
