package com.lenovo.vcs.weaverth.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.AnonFeedAdapter;
import com.lenovo.vcs.weaverth.anon.mymsg.MyAnonMsgActivity;
import com.lenovo.vcs.weaverth.anon.publish.PublishAnonActivity;
import com.lenovo.vcs.weaverth.feed.ui.PublishFeedActivity;
import com.lenovo.vcs.weaverth.integration.MainActivity;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.api.ApiServer;

/**
 * The feed tab from the app's start, signed in against the API stand-in: the anonymous page shows
 * the server's anonymous feeds and opens my anonymous messages (job 6); the stranger page shows the
 * server's feeds, a publish result lands at its top and a tap on praise reaches the server (jobs 1
 * to 3).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTabTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, "13900000033", "Tabber");
    }

    @After
    public void tearDown() {
        FeedAccount.signOut(app);
    }

    /** WeaverRoot, then the screen it opens, as the start does. */
    private Activity startMain() {
        ActivityController<WeaverRoot> root = Robolectric.buildActivity(WeaverRoot.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.resolveActivity(app.getPackageManager()).getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static ListView await(final Activity main, final Class<?> adapter, final String text) throws Exception {
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() {
                return FeedAccount.row(FeedAccount.list(main.getWindow().getDecorView(), adapter), text) >= 0;
            }
        });
        return FeedAccount.list(main.getWindow().getDecorView(), adapter);
    }

    @Test
    public void anonymousPageShowsTheServersFeedsAndOpensMyMessages() throws Exception {
        FeedAccount.call("13900000035", "Masked", "global_text", "type", "1", "content", "a whisper");
        Activity main = startMain();
        await(main, AnonFeedAdapter.class, "a whisper");

        main.findViewById(R.id.menu_btn_myself).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAnonMsgActivity.class.getName(), mine.getComponent().getClassName());
    }

    /** The publish screen opened from the page, with that text typed and publish confirmed. */
    private static Activity publish(Intent open, String text) {
        Activity screen = Robolectric.buildActivity(PublishAnonActivity.class, open).setup().get();
        ((TextView) screen.findViewById(R.id.edittext_input)).setText(text);
        screen.findViewById(R.id.title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        return screen;
    }

    @Test
    public void textFromThePublishScreenReachesTheServerAndThePage() throws Exception {
        Activity main = startMain();
        main.findViewById(R.id.menu_btn_publish).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PublishAnonActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(publish(open, "   ").isFinishing());

        Activity screen = publish(open, "typed on the screen");
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        await(main, AnonFeedAdapter.class, "typed on the screen");
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return FeedAccount.call("13900000036", "Reader", "sharelist").contains("typed on the screen");
            }
        });
    }

    @Test
    public void strangerPageListsPublishesAndPraises() throws Exception {
        // a picture feed: the stranger page draws picture and video rows (others get a placeholder)
        String friend = FeedAccount.call("13900000034", "Friend", "shareTextAdd", "type", "2",
                "content", "hello from a friend", "picUrl", ApiServer.start().url() + "/files/p.jpg");
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        ListView rows = await(main, FeedListAdapter.class, "hello from a friend");

        // the page's publish button opens the publish screen; its result publishes at the top
        View page = (View) rows.getParent().getParent();
        page.findViewById(R.id.menu_btn_publish).performClick();
        Intent publish = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishFeedActivity.class.getName(),
                publish.resolveActivity(app.getPackageManager()).getClassName());
        shadowOf(main).receiveResult(publish, Activity.RESULT_OK,
                new Intent().putExtra("publish_type", 0).putExtra("content", "my own words"));
        rows = await(main, FeedListAdapter.class, "my own words");
        assertTrue(FeedAccount.row(rows, "my own words") < FeedAccount.row(rows, "hello from a friend"));

        // a tap on praise in the friend's row reaches the server
        final long objectId = Long.parseLong(friend.replaceAll(".*\"objid\":(\\d+).*", "$1"));
        int pos = FeedAccount.row(rows, "hello from a friend");
        rows.getAdapter().getView(pos, null, rows).findViewById(R.id.layout_good).performClick();
        FeedAccount.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return FeedAccount.call("13900000034", "Friend", "coutUserPraise", "obj_id",
                        String.valueOf(objectId), "type", "2").matches("(?s).*\"total\":\"?1\"?[,}].*");
            }
        });
    }

    @Test
    public void strangerPageLoadsTheOlderPageWhenScrolledToTheEnd() throws Exception {
        // one more feed than the page of 40 the list asks for
        for (int i = 0; i <= 40; i++) {
            FeedAccount.call("13900000037", "Elder", "shareTextAdd", "type", "1", "content", "older feed " + i);
        }
        Activity main = startMain();
        main.findViewById(R.id.feed_sm_btn_layout).performClick();
        final ListView rows = await(main, FeedListAdapter.class, "older feed 40");
        assertEquals(-1, FeedAccount.row(rows, "older feed 0"));

        AbsListView.OnScrollListener scroll = shadowOf(rows).getOnScrollListener();
        int total = rows.getAdapter().getCount();
        scroll.onScroll(rows, total - 1, 1, total);
        scroll.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(main, FeedListAdapter.class, "older feed 0");
        assertTrue(FeedAccount.row(rows, "older feed 1") < FeedAccount.row(rows, "older feed 0"));
    }
}
