package com.lenovo.vcs.weaverth.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    private Camera camera;
    private boolean previewing;
    private boolean configured;

    private final AutoFocusHandler autoFocusCallback;
    private final Context context;
    private final CameraConfigurationManager configManager;
    private final boolean supportsPreviewCallback;
    private final PreviewCallback previewCallback;

    private static CameraManager instance;

    /**
     * SDK level read once at class load; a non-numeric value falls back to 10000 so it compares as
     * newer than any real level.
     */
    final static int sdkVersion;
    static {
        int sdk = 10000;
        try {
            sdk = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            // Keep the default of 10000
        }
        sdkVersion = sdk;
    }

    private CameraManager(Context context) {
        this.context = context;
        configManager = new CameraConfigurationManager(context);

        supportsPreviewCallback = Integer.parseInt(Build.VERSION.SDK) > 3;

        previewCallback = new PreviewCallback(configManager, supportsPreviewCallback);
        autoFocusCallback = new AutoFocusHandler();
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * Creates the single instance if it does not exist yet.
     */
    public static void init(Context context) {
        // Only the first call creates the instance, so later contexts are ignored; getInstance
        // returns null until this runs.
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    /**
     * Opens the camera driver and initializes the hardware parameters.
     * 
     * @param sh
     *            The surface object which the camera will draw preview frames
     *            into.
     * @throws IOException
     *             Indicates the camera driver failed to open.
     */
    public void openCamera(SurfaceHolder sh) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
            // The preview surface is attached before configuration, right after a successful open.
            camera.setPreviewDisplay(sh);

            // One-time setup runs only on the first open for this manager; configureCamera runs
            // again on every reopen.
            if (!configured) {
                configured = true;
                configManager.initCamera(camera);             
            }
            configManager.configureCamera(camera);
            CameraEventHelper.onOpened();
        }
    }

    /**
     * Closes the camera driver if still in use.
     */
    public void closeCamera() {
        if (camera != null) {
            // Listeners are notified before the camera is released and the field cleared.
            CameraEventHelper.onClosed();
            camera.release();
            camera = null;
        }
    }

    /**
     * Tells the camera to start drawing preview frames.
     */
    public void startPreview() {
        // The previewing flag makes repeated start and stop calls no-ops.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Asks for the next preview frame; it goes to the handler as the given message.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (supportsPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    /**
     * Tells the camera to stop drawing preview frames.
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            if (!supportsPreviewCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            // With its handler cleared, an auto-focus result arriving after stop is logged and not
            // delivered.
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }
}
