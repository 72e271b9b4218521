/*
 * Registration data for a device: pid, sid, package, app version, a list of SimCard items, and two
 * ConnectionData parts. StatisticsManager passes it to the XML builder. pid, appVerName and
 * appVerCode have no setters and are set through their public fields.
 */
package com.lenovo.lsf.push.statistics.data;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo2 {
    private ConnectionData appInfo;
    public String pid;
    public String sid;
    public String pkgName;
    public String appVerName;
    public String appVerCode;
    /**
     * Starts as an empty list, so a fresh object reports no items rather than null.
     */
    public List<SimCard> items = new ArrayList<>();
    /**
     * Fixed to "android", with no setter.
     */
    private String platform = "android";
    private ConnectionData deviceInfo;

    public String getPlatform() {
        return platform;
    }

    public void setAppInfo(ConnectionData info) {
        appInfo = info;
    }

    public void setSid(String sId) {
        sid = sId;
    }

    public ConnectionData getAppInfo() {
        return appInfo;
    }

    public void setPkgName(String mPkgName) {
        pkgName = mPkgName;
    }

    public void setDeviceInfo(ConnectionData dataInfo) {
        deviceInfo = dataInfo;
    }

    public String getSid() {
        return sid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPid() {
        return pid;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public String getAppVerCode() {
        return appVerCode;
    }

    public List<SimCard> getItems() {
        return items;
    }

    public ConnectionData getDeviceInfo() {
        return deviceInfo;
    }
}
