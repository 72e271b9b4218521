package com.lenovo.vcs.weaverth.photo.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 4: the photo screen shows a picture that zooms on a double tap, and "next" hands the
 * picture back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LePhotoShowActivityTest {

    private static void tap(View v, long at) {
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void doubleTapZoomsAndNextReturnsThePicture() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        Intent start = new Intent("com.lenovo.vcs.weaverth.photo.show").setPackage(app.getPackageName())
                .putExtra("url", "/sdcard/weaver/p1.jpg").putExtra("next", "Send");
        Activity activity = Robolectric.buildActivity(LePhotoShowActivity.class, start).setup().get();

        TouchImageView image = ((LoadTouchImageView) activity.findViewById(R.id.iv_photo)).getImageView();
        long now = SystemClock.uptimeMillis();
        tap(image, now);
        tap(image, now + 100);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertEquals(2f, m[android.graphics.Matrix.MSCALE_X], 0.001f);

        activity.findViewById(R.id.tv_photo_next).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("/sdcard/weaver/p1.jpg", shadowOf(activity).getResultIntent().getStringExtra("finish_data"));
    }
}
