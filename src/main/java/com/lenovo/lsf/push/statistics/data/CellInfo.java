/*
 * Holds pid, app id, package name and app and engine versions. StatisticsManager compares a fresh
 * value against the last reported one with equals to decide whether to include this part in the
 * next report.
 */
package com.lenovo.lsf.push.statistics.data;

public class CellInfo {
    private String pid;
    private String appId;
    private String pkgName;
    private String appVersion;
    private String engineVersion;

    public String getPid() {
        return pid;
    }

    public void setPid(String newPid) {
        pid = newPid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String newAppId) {
        appId = newAppId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String newPkgName) {
        pkgName = newPkgName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String newAppVersion) {
        appVersion = newAppVersion;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(String newEngineVersion) {
        engineVersion = newEngineVersion;
    }

    /**
     * Compares all fields; a null field equals only a null field. Returns false for a null or
     * non-CellInfo argument.
     */
    @Override
    public boolean equals(Object other) {
        // Comparison is field by field and stops at the first mismatch; a different class or null
        // falls through to false.
        if (other instanceof CellInfo) {
            CellInfo localCellInfo = (CellInfo) other;
            try {
                return eq(pid, localCellInfo.getPid()) && eq(appId, localCellInfo.getAppId()) && eq(pkgName, localCellInfo.getPkgName()) && eq(appVersion, localCellInfo.getAppVersion()) && eq(engineVersion,
                        localCellInfo.getEngineVersion());
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Null-safe string comparison: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
