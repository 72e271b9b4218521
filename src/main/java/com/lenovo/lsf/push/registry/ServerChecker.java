package com.lenovo.lsf.push.registry;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lenovo.lsf.config.ServerConfig;

/**
 * Whether the servers the engine needs are configured, and whether a start time limits pushing.
 */
public final class ServerChecker {
    private ServerChecker() {
    }

    /** The report server. */
    public static boolean checkOldServer(Context context) {
        // Configured means a non-empty URL.
        return !TextUtils.isEmpty(PushUtil.getReportUrl(context));
    }

    /** The alternate push server. */
    public static boolean checkNewServer(Context context) {
        return !TextUtils.isEmpty(ServerConfig.getUrl(context, "rpnc001"));
    }

    public static boolean checkPushServer(Context context) {
        return !TextUtils.isEmpty(PushUtil.getPushUrl(context));
    }

    /** A push start time has been set ("lsf_start_time"). */
    public static boolean isStartTimeLimited(Context context) {
        // Any positive value counts; an absent setting reads as 0, meaning no limit.
        return Settings.System.getLong(context.getContentResolver(), "lsf_start_time", 0L) > 0L;
    }
}
