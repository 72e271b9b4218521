/*
 * Plain holder for a source's name, version and id, stored twice in DeviceInfo2 as its app and
 * device parts.
 */
package com.lenovo.lsf.push.statistics.data;

public class ConnectionData {
    private String sourceName;
    private String sourceVersion;
    private String sourceId;
    
    public String getSourceName() {
        return sourceName;
    }
    public void setSourceName(String name) {
        sourceName = name;
    }
    public String getSourceVersion() {
        return sourceVersion;
    }
    public void setSourceVersion(String version) {
        sourceVersion = version;
    }
    public String getSourceId() {
        return sourceId;
    }
    public void setSourceId(String id) {
        sourceId = id;
    }
    
}
