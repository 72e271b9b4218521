package com.lenovo.vctl.weaverth.common.log;

/**
 * Keeps the signed-in user's id (set by WeaverRoot once the account is known) so that later
 * event records (Logger.logEvent / report) name the user.
 */
public class DataCollector {

    private static volatile String userId = "";

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }
}
