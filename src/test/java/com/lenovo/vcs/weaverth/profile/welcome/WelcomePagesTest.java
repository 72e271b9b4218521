package com.lenovo.vcs.weaverth.profile.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.phone.ui.surprise.LeSurpriseView;
import com.lenovo.vcs.weaverth.profile.CallInternal;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 8: the welcome pages, opened the way CallInternal.gotoFirstGuide opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomePagesTest {

    @After
    public void tearDown() {
        ActivityStack.getInstance().clear();
    }

    private HelpFaqActivity open(int whereToGo) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CallInternal.gotoFirstGuide(from, whereToGo);
        Intent it = shadowOf(from).getNextStartedActivity();
        HelpFaqActivity welcome = Robolectric.buildActivity(HelpFaqActivity.class, it).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return welcome;
    }

    private static void swipeLeft(ViewGroup pages, long t) {
        int w = pages.getWidth();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, 50, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w / 3, 50, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w / 3, 50, 0));
    }

    @Test
    public void pagingThroughTheFourPagesLeadsToLogin() {
        HelpFaqActivity welcome = open(CallInternal.GOTO_LOGIN);
        LeWcView pages = (LeWcView) welcome.findViewById(R.id.welcome_pages);
        assertEquals(4, pages.getChildCount());
        for (int i = 0; i < 4; i++) {
            LeSurpriseView stage = (LeSurpriseView) ((ViewGroup) pages.getChildAt(i)).getChildAt(0);
            assertTrue("page " + i + " plays its stage", stage.isRun());
        }

        for (int i = 1; i <= 4; i++) {
            swipeLeft(pages, i * 1000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(Math.min(i, 3) * pages.getWidth(), pages.getScrollX());
        }
        welcome.findViewById(R.id.start_app).performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backFromTheWelcomeGoesToNavigationWhenAskedTo() {
        HelpFaqActivity welcome = open(CallInternal.GOTO_NAVIGATION);
        welcome.onBackPressed();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.lenovo.vcs.weaverth.main.NavigationActivity", next.getAction());
    }
}
