/*
 * Shared string constants for the download service: keys for values passed with download data,
 * reason texts reported when a download fails, and action strings naming a stop and whether
 * resuming is supported. Holds no state and has no behaviour.
 */
package com.lenovo.vcs.weaverth.phone.service.download;

public class DownloadConstants {
    public static final String KEY_EMERGENCY = "isEmergency";
    public static final String KEY_DOWNLOAD_DATA = "downloadData";
    public static final String KEY_EXTRA_INFO = "extraInfo";

    public static final String DOWNLOAD_FAIL_REASON_MD5_FAIL = "MD5 check fail";

    public static final String ACTION_DOWNLOAD_STOP =
            "com.lenovo.vcs.weaverth.download.stop";
    public static final String ACTION_DOWNLOAD_SUPPORT_RESUME =
            "com.lenovo.vcs.weaverth.download.support.resume";
    public static final String ACTION_DOWNLOAD_NOT_SUPPORT_RESUME =
            "com.lenovo.vcs.weaverth.download.not.support.resume";
    public static final String DOWNLOAD_FAIL_REASON_MD5_UNKNOWN =
            "unknown";

}
