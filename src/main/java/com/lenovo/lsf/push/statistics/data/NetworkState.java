/*
 * Holds device id type, device id, sid, package name and version name. StatisticsManager compares
 * a fresh value against the last reported one with equals, and includes this part in the next
 * report only when they differ.
 */
package com.lenovo.lsf.push.statistics.data;

public class NetworkState {
    private String devIdType;
    private String devId;
    private String sid;
    private String pkgName;
    private String versionName;

    public String getDevIdType() {
        return devIdType;
    }

    public void setDevIdType(String newDevIdType) {
        devIdType = newDevIdType;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String newDevId) {
        devId = newDevId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String newSid) {
        sid = newSid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String newPkgName) {
        pkgName = newPkgName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String newVersionName) {
        versionName = newVersionName;
    }

    /**
     * Compares all fields; a null field equals only a null field. Returns false for a null or
     * non-NetworkState argument.
     */
    @Override
    public boolean equals(Object other) {
        // Compares fields in order and stops at the first mismatch; null or another class gives
        // false.
        if (other instanceof NetworkState) {
            NetworkState localNetworkState = (NetworkState) other;
            try {
                return eq(devIdType, localNetworkState.getDevIdType()) && eq(devId, localNetworkState.getDevId()) && eq(sid, localNetworkState.getSid()) && eq(pkgName, localNetworkState.getPkgName()) && eq(versionName,
                        localNetworkState.getVersionName());
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Null-safe string comparison: two nulls match, and null never matches a non-null string.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
