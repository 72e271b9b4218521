package com.lenovo.vcs.weaverth.integration;

import com.zl.nuitest.demo.NativeAveRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * A stand-in for the phone's video recorder, the native library behind NativeAveRecord, with which
 * the app records a video feed: on stop it writes the clip it was opened on, as long as it
 * recorded, at the output size it was set to ({@link TestIntegrationApplication#writeClip}).
 */
@Implements(NativeAveRecord.class)
public class ShadowNativeAveRecord {

    /**
     * These are static because the shadowed calls are static, and volatile so that a value set on
     * one thread is seen on another.
     */
    private static volatile String path;
    private static volatile int width;
    private static volatile int height;
    private static volatile long started;

    @Implementation
    protected static int NativeRecordCreate() {
        // Any nonzero handle will do. Every call ignores the recorder argument, so only one
        // recording is tracked at a time.
        return 1;
    }

    /** Parameters 1 and 2 are the output width and height. */
    @Implementation
    protected static int NativeRecordSetParam(int recorder, int param, int value) {
        if (param == 1) {
            width = value;
        } else if (param == 2) {
            height = value;
        }
        return 0;
    }

    @Implementation
    protected static int NativeRecordOpen(int recorder, String file) {
        path = file;
        return 0;
    }

    @Implementation
    protected static int NativeRecordStart(int recorder) {
        started = System.nanoTime();
        return 0;
    }

    @Implementation
    protected static int NativeRecordStop(int recorder) {
        String file = path;
        // Clearing the path means a second stop without a new open writes nothing.
        path = null;
        if (file == null) {
            return 0;
        }
        try {
            TestIntegrationApplication.writeClip(file, (System.nanoTime() - started) / 1000000, width, height);
        } catch (IOException e) {
            // -1 tells the caller the stop failed. Nothing is rethrown.
            return -1;
        }
        return 0;
    }
}
