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
     * Returns false if any of this object's fields is null, since the NullPointerException is
     * caught. Such an instance never equals anything, not even itself. The cast is outside the
     * try, so a non-NetworkState argument throws ClassCastException.
     */
    @Override
    public boolean equals(Object other) {
        if (null != other) {
            NetworkState localNetworkState = (NetworkState) other;
            try {
                boolean bool = (devIdType.equals(localNetworkState.getDevIdType())) && (devId.equals(localNetworkState.getDevId())) && (sid.equals(localNetworkState.getSid())) && (pkgName.equals(localNetworkState.getPkgName())) && (versionName
                        .equals(localNetworkState.getVersionName()));
                return bool;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
