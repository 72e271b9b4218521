package com.lenovo.vcs.weaverth.qrcode.camera;

import android.util.Log;

/**
 * Notes in the log when the scanner takes and gives back the camera.
 */
final class CameraEventHelper {

    /**
     * Both methods only write one debug line; no state is touched.
     */
    static void onOpened() {
        Log.d("CameraEventHelper", "scanner camera opened");
    }

    static void onClosed() {
        Log.d("CameraEventHelper", "scanner camera closed");
    }
}
