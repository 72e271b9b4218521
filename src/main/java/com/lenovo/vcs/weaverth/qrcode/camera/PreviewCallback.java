package com.lenovo.vcs.weaverth.qrcode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

/**
 * Hands one preview frame to the handler set for it, as message what with the frame's width and
 * height as arg1 and arg2 and its bytes as obj.
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private static final String TAG = PreviewCallback.class.getSimpleName();

    private final CameraConfigurationManager configManager;
    private final boolean useOneShotPreviewCallback;
    /**
     * Cleared after each frame, so one request brings at most one message.
     */
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        // If the callback was not set as one-shot, it is removed here, so each request still
        // yields a single frame.
        if (!useOneShotPreviewCallback) {
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null) {
            // Width and height come from the configured resolution, not from the frame; the byte
            // array is passed on as it is.
            previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data)
                    .sendToTarget();
            previewHandler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }
    }
}
