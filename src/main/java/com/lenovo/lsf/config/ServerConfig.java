package com.lenovo.lsf.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Addresses of the push servers by their key (e.g. "rpsb003"): the app's manifest meta-data
 * "lsf:&lt;key&gt;". Null when the app names no such server.
 */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getUrl(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Read fresh on each call. A value that is not a string, e.g. a number, gives null.
            return info.metaData == null ? null : info.metaData.getString("lsf:" + key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
