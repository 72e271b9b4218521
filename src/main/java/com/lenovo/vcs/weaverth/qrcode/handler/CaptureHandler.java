package com.lenovo.vcs.weaverth.qrcode.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lenovo.vcs.weaverth.qrcode.CaptureActivity;
import com.lenovo.vcs.weaverth.qrcode.camera.CameraManager;
import com.lenovo.vcs.weaverth.qrcode.decoding.MsgConstants;

/**
 * Drives the scan: asks the camera for a preview frame, decodes it as a QR code, and either hands
 * the text to the screen or asks for the next frame.
 */
public final class CaptureHandler extends Handler {

    private static final String TAG = CaptureHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * False once a code is found or quit runs, so frames that arrive late are dropped.
     */
    private boolean running;

    public CaptureHandler(CaptureActivity activity) {
        this.activity = activity;
        // The preview must be running before the first frame is asked for.
        CameraManager.getInstance().startPreview();
        restartScan();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case MsgConstants.DECODE:
            if (!running) {
                return;
            }
            String text = decode((byte[]) message.obj, message.arg1, message.arg2);
            if (text != null) {
                // Cleared before handing over, so frames that arrive meanwhile are ignored until
                // restartScan.
                running = false;
                activity.handleDecode(text);
            } else {
                // No code in this frame, so ask for exactly one more.
                CameraManager.getInstance().requestPreviewFrame(this, MsgConstants.DECODE);
            }
            break;
        case MsgConstants.RESTART_PREVIEW:
            restartScan();
            break;
        }
    }

    /**
     * The text of the QR code in a frame of luminance bytes, or null if there is none.
     */
    private String decode(byte[] data, int width, int height) {
        try {
            // Reads the width x height luminance plane at the start of the NV21 frame, uncropped
            // and not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad frame: " + e.getMessage());
            return null;
        } finally {
            // Runs on success and failure alike, so no state carries over to the next frame.
            reader.reset();
        }
    }

    /**
     * Scans again, after a code that led nowhere.
     */
    public void restartScan() {
        running = true;
        CameraManager.getInstance().requestPreviewFrame(this, MsgConstants.DECODE);
    }

    public void quit() {
        running = false;
        CameraManager.getInstance().stopPreview();
        // Drops queued frames and restarts so nothing decodes after the camera closes.
        removeMessages(MsgConstants.DECODE);
        removeMessages(MsgConstants.RESTART_PREVIEW);
    }
}
