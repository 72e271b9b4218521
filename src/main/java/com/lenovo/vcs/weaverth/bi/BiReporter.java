package com.lenovo.vcs.weaverth.bi;

import android.content.Context;

/**
 * The name several screens report under; each call is the WeaverBiRecorder record of the same
 * arguments (simple action, action, load time, event, page resume and pause).
 */
public class BiReporter {

    private static BiReporter instance;

    private final WeaverBiRecorder recorder;

    private BiReporter(Context context) {
        recorder = WeaverBiRecorder.getInstance(context);
    }

    /**
     * There is one instance per process, built from the first context passed; later contexts are
     * ignored.
     */
    public static synchronized BiReporter getInstance(Context context) {
        if (instance == null) {
            instance = new BiReporter(context);
        }
        return instance;
    }

    /**
     * reportEvent and report behave the same for the same arguments: both forward to
     * recordSimpleAct or recordAct, so either name may be used.
     */
    public void reportEvent(String pageIn, String actCode, String pageAfter) {
        recorder.recordSimpleAct(pageIn, actCode, pageAfter);
    }

    public void reportEvent(String accountId, String deviceType, String pageIn, String actCode,
            String pageAfter, String type, String p5, boolean send) {
        recorder.recordAct(accountId, deviceType, pageIn, actCode, pageAfter, type, p5, send);
    }

    public void report(String pageIn, String actCode, String pageAfter) {
        recorder.recordSimpleAct(pageIn, actCode, pageAfter);
    }

    public void report(String accountId, String deviceType, String pageIn, String actCode,
            String pageAfter, String type, String p5, boolean send) {
        recorder.recordAct(accountId, deviceType, pageIn, actCode, pageAfter, type, p5, send);
    }

    /** The time a list took to load, e.g. ("", "CONTACTS", "PHONE", millis). */
    public void report(String phoneNumber, String type, String deviceType, String time) {
        recorder.recordLoadTime(phoneNumber, type, deviceType, time);
    }

    public void reportUserEvent(String accountId, String event, String deviceType,
            String eventType, boolean send) {
        recorder.recordEvent(accountId, event, deviceType, eventType, send);
    }

    /**
     * These forward to the recorder's app-level resume and pause, with the context the caller
     * gives.
     */
    public void onPageResume(Context context) {
        recorder.onAppResume(context);
    }

    public void onPagePause(Context context) {
        recorder.onAppPause(context);
    }
}
