package com.lenovo.vcs.weaverth.videostream.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Switching the camera in a call: the call screen's camera starts on the front camera,
 * the switch reopens the open camera on the other side, and a device with one camera keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraSwitchTest {
    /**
     * One entry per open attempt, in order: the initial open, then the reopen done by a switch.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();
    private final CameraManager.CameraListener listener = new CameraManager.CameraListener() {
        public void onCameraOpenResult(boolean success) {
            results.add(success);
        }

        public void onPreviewFrame(byte[] data, Camera camera) {
        }
    };

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    @After
    public void tearDown() {
        // Shadow camera info persists across tests, so it is cleared along with the open camera.
        CameraManager.closeCamera();
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void switchReopensOnTheOtherCamera() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // The front camera is chosen by default even though it has the higher id, 1.
        CameraManager.resetToDefaultCamera();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraManager.getCurrentCameraFacing());

        // The camera is opened first, so the switch must reopen it on the other side, giving the
        // two successful results asserted.
        CameraManager.openCamera(listener, new SurfaceTexture(0));
        CameraManager.backOrFrontCamera(listener);

        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, CameraManager.getCurrentCameraFacing());
        assertEquals(2, results.size());
        assertTrue(results.get(0) && results.get(1));
    }

    @Test
    public void singleBackCameraStaysOnSwitch() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        CameraManager.resetToDefaultCamera();
        // With no front camera and nothing opened, the switch keeps the back camera and reports no
        // open result.
        CameraManager.backOrFrontCamera(listener);

        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, CameraManager.getCurrentCameraFacing());
        assertTrue(results.isEmpty());
    }
}
