package com.lenovo.vcs.weaverth.bi;

import android.content.Context;

/**
 * The name some screens record their actions and the user's gender under; the recording is
 * WeaverBiRecorder's.
 */
public class BiStatistics {

    private static BiStatistics instance;

    private final WeaverBiRecorder recorder;

    private BiStatistics(Context context) {
        recorder = WeaverBiRecorder.getInstance(context);
    }

    /**
     * There is one instance per process, built from the first context passed; later contexts are
     * ignored.
     */
    public static synchronized BiStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new BiStatistics(context);
        }
        return instance;
    }

    public void recordSimpleAct(String pageIn, String actCode, String pageAfter) {
        recorder.recordSimpleAct(pageIn, actCode, pageAfter);
    }

    public void recordGender(int gender) {
        recorder.recordGender(gender);
    }
}
