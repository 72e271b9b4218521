package com.lenovo.vcs.weaverth.httphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The relation screen's "Go" button opens the HTTP test screen, whose anonymous
 * list button shows the stand-in server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTestActivityTest {
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13700000157", "Http");
    }

    @After
    public void signOut() {
        FeedAccount.signOut(app);
    }

    /**
     * Resolves the intent to the activity the manifest declares for it and builds that class, so
     * the test starts what the app's own intent starts rather than a class it names.
     */
    private Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.resolveActivity(app.getPackageManager())
                .getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void goOpensTheTestScreenWhichShowsTheAnswer() throws Exception {
        // as the relation list opens it
        Activity relation = open(new Intent("com.lenovo.vcs.weaverth.relation.ui.chain.RelationActivity"));
        relation.findViewById(R.id.btn_gotoTest).performClick();
        Activity test = open(shadowOf(relation).getNextStartedActivity());
        assertEquals(HttpTestActivity.class, test.getClass());

        TextView result = (TextView) test.findViewById(R.id.http_tv);
        test.findViewById(R.id.http_btn_anon_female_list).performClick();
        // This text is set at once on the click, before any answer has come back.
        assertEquals("waiting...", result.getText().toString());
        // The answer arrives off the main thread. Each pass waits 20 ms and then runs what was
        // posted to the main looper, for up to about 4 seconds.
        for (int i = 0; i < 200 && !result.getText().toString().startsWith("action"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("action = 1\n200\n"));
    }
}
