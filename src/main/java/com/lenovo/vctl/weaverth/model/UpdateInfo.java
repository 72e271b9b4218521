package com.lenovo.vctl.weaverth.model;

/**
 * The client update the server offers: version, mode, text and the package file.
 */
public class UpdateInfo {
    /**
     * The package file of an update: full download, diff download, size and hash.
     */
    public static class UpdateCloud {
        /**
         * Its getter is spelled getDiffDownLoadURL and its setter setDiffDownloadURL. Search for
         * both spellings when renaming.
         */
        private String diffDownloadURL;
        private String buildTime;
        /**
         * Size is kept as text; parse it before comparing or adding.
         */
        private String size;
        private String downLoadUrl;
        private String hashCode;
        /**
         * Set only through its own setter and never derived from downLoadUrl or diffDownloadURL.
         */
        private String localUrl;

        public String getBuildTime() {
            return buildTime;
        }

        public void setBuildTime(String buildTime) {
            this.buildTime = buildTime;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }

        public void setDownLoadUrl(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        public String getHashCode() {
            return hashCode;
        }

        public void setHashCode(String hashCode) {
            this.hashCode = hashCode;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        public String getDiffDownLoadURL() {
            return diffDownloadURL;
        }

        public void setDiffDownloadURL(String diffDownloadURL) {
            this.diffDownloadURL = diffDownloadURL;
        }
    }

    private String name;
    /**
     * Reads 0 until set.
     */
    private int mode;
    private String version;
    private String upgrader;
    private String description;
    /**
     * Reads 0 until set, so an unset value looks like the earliest possible check time.
     */
    private long lastcheck;
    /**
     * Starts as an empty UpdateCloud, so getUpdate() returns non-null unless setUpdate(null) is
     * called.
     */
    private UpdateCloud update = new UpdateCloud();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpgrader() {
        return upgrader;
    }

    public void setUpgrader(String upgrader) {
        this.upgrader = upgrader;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getLastcheck() {
        return lastcheck;
    }

    public void setLastcheck(long lastcheck) {
        this.lastcheck = lastcheck;
    }

    public UpdateCloud getUpdate() {
        return update;
    }

    public void setUpdate(UpdateCloud update) {
        this.update = update;
    }
}
