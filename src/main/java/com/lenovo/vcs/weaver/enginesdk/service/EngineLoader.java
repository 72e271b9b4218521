package com.lenovo.vcs.weaver.enginesdk.service;

/**
 * Engine loading support shared by the app and the engine: the name of the preferences that hold the
 * engine library paths, and the tally of the engine's HTTP reachability checks, which the login
 * statistics report.
 */
public class EngineLoader {

    /**
     * Name of the preferences where SipServiceForPhone stores the engine library paths.
     */
    public static final String EngineNewSdk_SOPATH = "EngineNewSdk_SOPATH";

    /**
     * Read and written only inside the synchronized methods below.
     */
    private static HttpDetectResult gHttpDetectResult;

    public static class HttpDetectResult {
        public int mHttpDetectSucceedTimes;
        public int mHttpDetectTotalTimes;
    }

    /**
     * Null until the engine has run its first check.
     */
    public static synchronized HttpDetectResult getHttpDetectResult() {
        // The returned object is the live tally, not a copy, so later checks change it.
        return gHttpDetectResult;
    }

    /**
     * Called by the engine after each check of the server over HTTP.
     */
    public static synchronized void onHttpDetect(boolean succeeded) {
        if (gHttpDetectResult == null) {
            gHttpDetectResult = new HttpDetectResult();
        }
        // The total counts every check, so the success count never exceeds it.
        gHttpDetectResult.mHttpDetectTotalTimes++;
        if (succeeded) {
            gHttpDetectResult.mHttpDetectSucceedTimes++;
        }
    }
}
