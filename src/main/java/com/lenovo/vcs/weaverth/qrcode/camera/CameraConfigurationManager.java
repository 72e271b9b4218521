package com.lenovo.vcs.weaverth.qrcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

/**
 * Picks the preview size once, on the first open, and applies it on every open; preview frames
 * come as NV21, which the decoder reads as luminance first.
 */
final class CameraConfigurationManager {

    private static final String TAG = CameraConfigurationManager.class.getSimpleName();

    private final Context context;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Picks the supported preview size closest in area to the screen, or the screen size when
     * the camera lists none.
     */
    void initCamera(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Point screen = new Point(metrics.widthPixels, metrics.heightPixels);
        // The screen size is kept when the camera lists no sizes.
        cameraResolution = screen;
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes != null) {
            // Ties keep the first size listed.
            long best = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Only area is compared, not shape; long math avoids int overflow. E.g. a
                // 1920x1080 screen (2,073,600 px) against 1280x720 (921,600 px) gives a difference
                // of 1,152,000.
                long diff = Math.abs((long) size.width * size.height - (long) screen.x * screen.y);
                if (diff < best) {
                    best = diff;
                    cameraResolution = new Point(size.width, size.height);
                }
            }
        }
        Log.d(TAG, "Camera resolution: " + cameraResolution);
    }

    void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // initCamera must have run first, or cameraResolution is null.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
    }

    /**
     * Null until initCamera runs.
     */
    Point getCameraResolution() {
        return cameraResolution;
    }
}
