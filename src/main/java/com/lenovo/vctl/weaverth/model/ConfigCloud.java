package com.lenovo.vctl.weaverth.model;

/**
 * One server config entry: a key (an API name or a setting), its value and version.
 */
public class ConfigCloud {
    public ConfigCloud() {
    }

    public ConfigCloud(String key, String value, String version) {
        this.key = key;
        this.value = value;
        this.version = version;
    }

    private String key;
    private String value;
    private String version;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
