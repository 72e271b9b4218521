package com.lenovo.vctl.weaverth.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 2, the message screen: a pushed message opens as a dialog with its title and text, and only
 * its OK button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowPushMsgActivityTest {

    @Test
    public void pushedMessageShowsUntilConfirmed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPushMsgActivity.class)
                .putExtra("msg_title", "Notice").putExtra("msg_content", "Your friend joined");
        ShowPushMsgActivity activity = Robolectric.buildActivity(ShowPushMsgActivity.class, intent).setup().get();

        assertEquals("Notice", ((TextView) activity.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Your friend joined", ((TextView) activity.findViewById(R.id.msg_content)).getText().toString());
        activity.getWindow().getDecorView().dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
