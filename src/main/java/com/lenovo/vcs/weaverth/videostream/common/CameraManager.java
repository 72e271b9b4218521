package com.lenovo.vcs.weaverth.videostream.common;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.lenovo.vctl.weaverth.base.util.Log;

/**
 * The one camera of a video call: opens the chosen camera into the preview texture, hands every
 * preview frame to the listener, and switches between the front and the back camera. The front
 * camera is the default when the device has one.
 */
public class CameraManager {

    public interface CameraListener extends Camera.PreviewCallback {
        void onCameraOpenResult(boolean success);
    }

    /**
     * Shared by every caller in the process. Every method that touches these fields is static
     * synchronized, so the class lock guards them.
     */
    private static Camera gCamera;
    private static SurfaceTexture gTexture;
    /**
     * Holds a CameraInfo facing constant, not a camera id; findCamera turns it into the id to
     * open.
     */
    private static int gCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private static boolean gIsOpening = false;

    /**
     * Called once in the engine process: starts from the default camera.
     */
    public static synchronized void init() {
        resetToDefaultCamera();
    }

    public static synchronized void resetToDefaultCamera() {
        gCameraFacing = findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public static synchronized int getCurrentCameraFacing() {
        return gCameraFacing;
    }

    public static synchronized boolean isOpeningCamera() {
        return gIsOpening;
    }

    /**
     * Opens the current camera (closing one left open) and reports the result to the listener.
     */
    public static synchronized void openCamera(CameraListener listener, SurfaceTexture texture) {
        // Set before anything else and cleared before the listener is told, so the listener
        // already sees false.
        gIsOpening = true;
        // Releases a camera left open first, since a hardware camera can be held by only one
        // Camera object at a time.
        closeCamera();
        // Kept so that backOrFrontCamera can reopen on the same texture.
        gTexture = texture;
        boolean success = false;
        int id = findCamera(gCameraFacing);
        if (id >= 0) {
            try {
                gCamera = Camera.open(id);
                gCamera.setPreviewTexture(texture);
                gCamera.setPreviewCallback(listener);
                gCamera.startPreview();
                success = true;
            } catch (Exception e) {
                Log.e("CameraManager", "open camera " + id + " failed", e);
                // Releases a camera that opened but then failed, for example in setPreviewTexture,
                // so gCamera is null again.
                closeCamera();
            }
        }
        gIsOpening = false;
        listener.onCameraOpenResult(success);
    }

    public static synchronized void closeCamera() {
        if (gCamera != null) {
            // The callback is removed before stopPreview and release, so no frame reaches the
            // listener after release.
            gCamera.setPreviewCallback(null);
            gCamera.stopPreview();
            gCamera.release();
            gCamera = null;
        }
    }

    /**
     * Switches to the other camera when the device has it; an open camera is reopened on it.
     */
    public static synchronized void backOrFrontCamera(CameraListener listener) {
        int other = gCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // With no camera facing the other way, the facing stays and nothing is reopened.
        if (findCamera(other) < 0) {
            return;
        }
        gCameraFacing = other;
        // A closed camera only changes the facing; the next openCamera uses it.
        if (gCamera != null) {
            openCamera(listener, gTexture);
        }
    }

    /**
     * Index of the first camera with that facing, or -1 when none has it.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
