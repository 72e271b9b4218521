package com.lenovo.vcs.weaverth.integration;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;

/**
 * The phone's MediaRecorder, with which the app records a chat's video message: Robolectric's keeps
 * only its state; this one, on stop, also writes the clip at the output path it was given, as long
 * as it recorded, at the video size it was set to ({@link TestIntegrationApplication#writeClip}).
 */
@Implements(MediaRecorder.class)
public class ShadowPhoneMediaRecorder extends ShadowMediaRecorder {

    private long started;

    @Override
    @Implementation
    protected void start() {
        // Robolectric's state bookkeeping runs first. The clock starts only after it.
        super.start();
        started = System.nanoTime();
    }

    @Override
    @Implementation
    protected void stop() {
        // With no output path set, only Robolectric's state changes and no clip is written.
        super.stop();
        if (getOutputPath() != null) {
            try {
                TestIntegrationApplication.writeClip(getOutputPath(), (System.nanoTime() - started) / 1000000,
                        getVideoWidth(), getVideoHeight());
            } catch (IOException e) {
                // stop declares no IOException, so a failed write surfaces as an unchecked
                // exception.
                throw new RuntimeException(e);
            }
        }
    }
}
