package com.lenovo.vcs.weaverth.photo.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The photo screen shows a picture that zooms on a double tap, and "next" hands the
 * picture back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class LePhotoShowActivityTest {

    /**
     * A down and then an up at the same point 10 ms later. Both events share the down time.
     */
    private static void tap(View v, long at) {
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @After
    public void tearDown() {
        com.lenovo.vctl.weaverth.phone.activity.ActivityStack.getInstance().clear();
    }

    @Test
    public void doubleTapZoomsAndNextReturnsThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a picture on disk: the screen loads it before there is anything to zoom
        File photo = new File(app.getFilesDir(), "p1.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent start = new Intent("com.lenovo.vcs.weaverth.photo.show").setPackage(app.getPackageName())
                .putExtra("url", photo.getPath()).putExtra("next", "Send");
        Activity activity = Robolectric.buildActivity(LePhotoShowActivity.class, start).setup().get();

        TouchImageView image = ((LoadTouchImageView) activity.findViewById(R.id.iv_photo)).getImageView();
        // The picture loads on its own schedule. This waits up to 500 rounds of 10 ms, about 5
        // seconds, for the drawable.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart make a double tap. The zoom it gives is expected to scale exactly
        // 2x.
        tap(image, now);
        tap(image, now + 100);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertEquals(2f, m[android.graphics.Matrix.MSCALE_X], 0.001f);

        activity.findViewById(R.id.tv_photo_next).performClick();
        assertTrue(activity.isFinishing());
        // "finish_data" carries the same path the screen was started with.
        assertEquals(photo.getPath(), shadowOf(activity).getResultIntent().getStringExtra("finish_data"));
    }
}
