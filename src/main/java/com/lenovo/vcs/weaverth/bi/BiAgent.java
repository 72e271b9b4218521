package com.lenovo.vcs.weaverth.bi;

import android.content.Context;

/**
 * The name the invite screens record their actions under: an event is the page it happens on,
 * its action code and the page it leads to, as WeaverBiRecorder records simple actions.
 */
public class BiAgent {

    private static BiAgent instance;

    private final WeaverBiRecorder recorder;

    private BiAgent(Context context) {
        recorder = WeaverBiRecorder.getInstance(context);
    }

    /**
     * There is one instance per process, built with the first context passed; later contexts are
     * ignored. The method is synchronized, so two first calls cannot build two instances.
     */
    public static synchronized BiAgent getInstance(Context context) {
        if (instance == null) {
            instance = new BiAgent(context);
        }
        return instance;
    }

    public void onEvent(String pageIn, String actCode, String pageAfter) {
        recorder.recordSimpleAct(pageIn, actCode, pageAfter);
    }
}
