/*
 * Groups the three report parts. StatisticsManager fills only the parts that changed in each new
 * report and leaves the others null, and it keeps a second instance holding the last reported
 * values.
 */
package com.lenovo.lsf.push.statistics.data;

public class StatisticsData {
    private CellInfo appInfo;
    private NetworkState deviceInfo;
    private EnabledFlag enabledFlag;

    public CellInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(CellInfo dataInfo) {
        appInfo = dataInfo;
    }

    public void setDeviceInfo(NetworkState info) {
        deviceInfo = info;
    }

    public void setEnabledFlag(EnabledFlag flag) {
        enabledFlag = flag;
    }

    public NetworkState getDeviceInfo() {
        return deviceInfo;
    }

    public EnabledFlag getEnabledFlag() {
        return enabledFlag;
    }
}
