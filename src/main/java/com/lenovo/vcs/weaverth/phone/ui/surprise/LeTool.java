package com.lenovo.vcs.weaverth.phone.ui.surprise;

import android.os.Process;

import com.lenovo.vctl.weaverth.base.util.Log;

/**
 * Small helpers of the surprise player: its log, a float zero test, the frame rate and the priority of
 * its loading threads.
 */
public class LeTool {

    private static final String TAG = "LeSurprise";
    private static final float EPSILON = 0.000001f;
    private static final int FPS_FRAMES = 100;

    private static long fpsSum = 0;
    private static int fpsCount = 0;

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static boolean equalsZero(float value) {
        // Tolerance is 1e-6, so 0.0000005f counts as zero.
        return Math.abs(value) < EPSILON;
    }

    /**
     * Adds the time one frame took (ms) and logs the frame rate once every 100 frames.
     */
    public static synchronized void showFps(long frameTime) {
        fpsSum += frameTime;
        fpsCount++;
        if (fpsCount == FPS_FRAMES) {
            if (fpsSum > 0) {
                // E.g. 100 frames totalling 2000 ms log 50 fps; the sum check avoids dividing by
                // zero when every frame took 0 ms.
                log("Fps: " + (1000f * FPS_FRAMES / fpsSum));
            }
            fpsSum = 0;
            fpsCount = 0;
        }
    }

    /**
     * Loading threads run in the background so the call's video keeps its share of the CPU.
     */
    public static void setThreadPriority() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
