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
     * Returns false if any of this object's fields is null, since the NullPointerException is
     * caught. Such an instance never equals anything, not even itself. The cast is outside the
     * try, so a non-CellInfo argument throws ClassCastException.
     */
    @Override
    public boolean equals(Object other) {
        if (null != other) {
            CellInfo localCellInfo = (CellInfo) other;
            try {
                boolean bool = (pid.equals(localCellInfo.getPid())) && (appId.equals(localCellInfo.getAppId())) && (pkgName.equals(localCellInfo.getPkgName())) && (appVersion.equals(localCellInfo.getAppVersion())) && (engineVersion
                        .equals(localCellInfo.getEngineVersion()));
                return bool;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
