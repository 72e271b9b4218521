package com.lenovo.vcs.weaverth.bi;

import android.content.Context;

/**
 * The name some screens record their actions under; the recording is WeaverBiRecorder's.
 */
public class BiManager {

    private static BiManager instance;

    private final WeaverBiRecorder recorder;

    private BiManager(Context context) {
        recorder = WeaverBiRecorder.getInstance(context);
    }

    /**
     * There is one instance per process, built from the first context passed; later contexts are
     * ignored.
     */
    public static synchronized BiManager getInstance(Context context) {
        if (instance == null) {
            instance = new BiManager(context);
        }
        return instance;
    }

    public void recordSimpleAct(String pageIn, String actCode, String pageAfter) {
        recorder.recordSimpleAct(pageIn, actCode, pageAfter);
    }
}
