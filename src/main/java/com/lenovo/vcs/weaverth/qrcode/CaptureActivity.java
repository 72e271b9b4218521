package com.lenovo.vcs.weaverth.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.qrcode.camera.CameraManager;
import com.lenovo.vcs.weaverth.qrcode.handler.CaptureHandler;
import com.lenovo.vcs.weaverth.qrcode.help.QrcodeGetOp;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.phone.activity.AbstractActivity;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import java.io.IOException;

/**
 * The QR scanner. The "type" extra says what a code is for: 0 sign-in and 2 binding a TV hand the
 * text back to the caller as "result"; 1 (the default) looks up a user's code
 * ("YOUYUEQRCODE_" and the user id) and opens that profile, and shows any other text.
 */
public class CaptureActivity extends AbstractActivity implements SurfaceHolder.Callback {

    private static final String USER_CODE = "YOUYUEQRCODE_";

    private CaptureHandler handler;
    private boolean hasSurface;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_capture);
        // Set up here, before onResume opens the camera.
        CameraManager.init(getApplication());
        // Without the extra, the screen looks up users.
        type = getIntent().getIntExtra("type", 1);
        // Help exists for sign-in and search codes only.
        if (type == 0 || type == 1) {
            ViewDealer.getVD().submit(new QrcodeGetOp(this, type));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // The surface may outlive a pause; if it still exists, open the camera now, otherwise wait
        // for surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped first so the preview stops and its queued frames are dropped
        // before the camera closes.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.getInstance().closeCamera();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.getInstance().openCamera(holder);
        } catch (IOException e) {
            cameraFailed();
            return;
        } catch (RuntimeException e) {
            cameraFailed();
            return;
        }
        // Created only after the camera opens, because its constructor starts the preview and asks
        // for a frame.
        if (handler == null) {
            handler = new CaptureHandler(this);
        }
    }

    private void cameraFailed() {
        Toast.makeText(this, R.string.dialog_chat_camera_failed, Toast.LENGTH_LONG).show();
        finish();
    }

    public CaptureHandler getCaptureHandler() {
        return handler;
    }

    /**
     * Called with the text of the first code read.
     */
    public void handleDecode(String text) {
        // Types 0, 2 and any other value except 1 return the text to the caller.
        if (type != 1) {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        int at = text.indexOf(USER_CODE);
        // The prefix may appear anywhere, but at least one character must follow it; e.g.
        // "YOUYUEQRCODE_123" gives the id "123", while the prefix alone goes to the other-code
        // screen.
        if (at >= 0 && at + USER_CODE.length() < text.length()) {
            ContactCloud contact = new ContactCloud();
            contact.setAccountId(text.substring(at + USER_CODE.length()));
            // The screen stays open while the lookup runs.
            ViewDealer.getVD().submit(new SearchContactByQRCodeOp(this, contact));
        } else {
            Intent intent = new Intent(this, ScanOtherCodeActivity.class);
            intent.putExtra("result", text);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A second surfaceCreated does not open the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume then waits for a new surface.
        hasSurface = false;
    }
}
