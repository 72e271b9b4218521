package com.lenovo.vcs.weaverth.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.profile.persion.NewPersonalSetActivity;
import com.lenovo.vcs.weaverth.qrcode.camera.CameraManager;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;

/**
 * The scanner, opened as the add-contact screen opens it, decodes a user's QR code
 * from a camera frame and opens that user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private Application app;
    private ApiServer server;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sign in before each test; the scanner resolves a user code for the signed-in account.
        FeedAccount.signIn(app, "13700000151", "Scan");
        server = ApiServer.get();
    }

    @After
    public void signOut() {
        FeedAccount.signOut(app);
    }

    /** A camera frame (NV21) of the given size showing a QR code of the text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, w * h *
        // 3 / 2 bytes; 640x480 gives 460,800. Only the luma plane is filled, and chroma stays
        // zero.
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // BitMatrix.get takes (x, y). A set bit is a dark module, written as luma 0; the
                // rest is 255.
                nv21[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void userCodeOpensThatProfile() throws Exception {
        // addAccount returns the new account's id, which the code below carries after its prefix.
        String friend = server.addAccount("86", "13700000152", "pw", "Coded");
        Intent start = new Intent(app, CaptureActivity.class).putExtra("type", 1);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        // The host makes the preview surface.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        // The camera is opened by surfaceCreated. Its preview size sets the frame size, so the
        // byte count matches what the preview callback expects.
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame("YOUYUEQRCODE_" + friend, size.width, size.height));
        Intent opened = null;
        // Decoding and the lookup run off the main thread. Poll up to 4 s, idling the main looper
        // so the result can start the profile screen.
        for (int i = 0; i < 200 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(scanner).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(NewPersonalSetActivity.class.getName(), opened.getComponent().getClassName());
        ContactCloud contact = opened.getParcelableExtra("ContactCloud");
        assertEquals(friend, contact.getAccountId());
        assertEquals("Coded", contact.getUserName());
        assertEquals(2, contact.getContactType());
    }

    @Test
    public void otherTextIsShown() throws Exception {
        // Opened without a type extra.
        Intent start = new Intent(app, CaptureActivity.class);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // Text without the user-code prefix opens ScanOtherCodeActivity, which shows the raw text.
        shadowOf(camera).invokePreviewCallback(frame("http://shop.example/42", size.width, size.height));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanOtherCodeActivity.class.getName(), opened.getComponent().getClassName());
        ScanOtherCodeActivity shown = Robolectric.buildActivity(ScanOtherCodeActivity.class, opened).setup().get();
        assertEquals("http://shop.example/42",
                ((android.widget.TextView) shown.findViewById(R.id.coderesult)).getText().toString());
    }
}
