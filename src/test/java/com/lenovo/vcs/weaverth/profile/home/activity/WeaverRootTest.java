package com.lenovo.vcs.weaverth.profile.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.anon.AnonFeedAdapter;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.feed.op.CheckHasNewFeedOp;
import com.lenovo.vcs.weaverth.integration.MainActivity;
import com.lenovo.vcs.weaverth.profile.login.AccountSwitchTest;
import com.lenovo.vcs.weaverth.profile.login.service.tmp.LoginTmpHelper;
import com.lenovo.vcs.weaverth.profile.login.service.tmp.TmpInfo;
import com.lenovo.vcs.weaverth.util.LoginCheckUtil;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.api.ApiServer;

/**
 * The start: WeaverRoot with the app's own application and manifest, against the API stand-in; a
 * visitor's first screen lists the anonymous posts and keeps its temporary account.
 */
@RunWith(RobolectricTestRunner.class)
public class WeaverRootTest {

    private Application app;

    @Before
    public void setUp() {
        // The config is not reset here; a test that needs it resets and syncs it itself.
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void signOut() {
        // The caches and the activity stack are process-wide: a signed-in account or an open
        // screen would carry into the next test.
        FeedAccount.signOut(app);
    }

    /** Starts WeaverRoot and builds the activity it opens. */
    private Activity startAndFollow() throws Exception {
        ActivityController<WeaverRoot> root = Robolectric.buildActivity(WeaverRoot.class).setup();
        // WeaverRoot starts its next screen from work posted to the main looper, so that work runs
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(root.get()).getNextStartedActivity();
        assertNotNull("WeaverRoot opens the next screen", next);
        // Resolving through the manifest fails here, with a message, when no screen is declared
        // for the intent.
        ComponentName target = next.resolveActivity(app.getPackageManager());
        assertNotNull("the manifest declares the screen for " + next, target);
        // Built with the same intent, so its extras reach the screen.
        Activity screen = Robolectric.buildActivity(
                Class.forName(target.getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aVisitorsFirstScreenListsTheAnonymousPostsAndKeepsItsTemporaryAccount() throws Exception {
        // The post exists before the screen opens, so the visitor list has it on its first load.
        FeedAccount.call("13800000005", "Poster", "global_text", "type", "1", "content", "seen by visitors");
        // the config the application's init loads
        ConfigReset.reset();
        assertTrue(ConfigManager.getInstance(app).sync());
        // a device of its own, whose temporary account the stand-in makes at its first login
        TmpInfo device = new TmpInfo();
        device.passport = "visitor-device";
        // The saved passport is the device the temporary login uses.
        LoginTmpHelper.saveTmpInfo(app, device);
        final AccountServiceImpl accounts = new AccountServiceImpl(app);
        // An array, so the listener can set it; the |= keeps it true once any CheckHasNewFeedOp
        // has completed.
        final boolean[] checked = new boolean[1];
        ViewDealer.getVD().registerOperationListener(new ViewDealer.OnOperationCompletedListener() {
            public void OnOperationCompleted(IOperation op, String status) {
                checked[0] |= op instanceof CheckHasNewFeedOp;
            }
        });
        try {
            final Activity screen = startAndFollow();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.visitor_icon).getVisibility());
            // the temporary login WeaverRoot starts, and the anonymous page's list, asked with no token
            Callable<Boolean> listed = new Callable<Boolean>() {
                public Boolean call() {
                    // A row of 0 or more means the post's text is in the anonymous list.
                    return accounts.getCurrentAccount() != null && FeedAccount.row(FeedAccount.<ListView>list(
                            screen.getWindow().getDecorView(), AnonFeedAdapter.class), "seen by visitors") >= 0;
                }
            };
            AccountSwitchTest.await(app, listed);
            // Checked again because await returns without failing when it runs out of rounds.
            assertTrue(listed.call());
            // the navigation asks for new feeds three seconds after it opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            AccountSwitchTest.await(app, new Callable<Boolean>() {
                public Boolean call() {
                    return checked[0];
                }
            });
            assertTrue(checked[0]);
        } finally {
            // Removed in the finally block, so later tests' operations never reach this listener.
            ViewDealer.getVD().registerOperationListener(null);
        }
        // Runs what is still posted before the login status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginCheckUtil.STATUS_LOGIN_TMP, LoginCheckUtil.getInstance().getLoginStatus());
        assertNotNull(accounts.getCurrentAccount());
    }

    @Test
    public void firstStartAsksTheLauncherForAShortcutOnce() throws Exception {
        ActivityController<WeaverRoot> first = Robolectric.buildActivity(WeaverRoot.class).setup();
        Intent shortcut = lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT");
        assertNotNull(shortcut);
        Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(WeaverRoot.class.getName(), opens.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, opens.getAction());
        // The default is true, so a missing extra fails as well as a true one.
        assertFalse(shortcut.getBooleanExtra("duplicate", true));
        // The default is true, so the flag must have been written false by the first start.
        assertFalse(app.getSharedPreferences("firstLogin", Context.MODE_MULTI_PROCESS)
                .getBoolean("isFirstUseYouyue", true));
        first.pause().stop().destroy();

        // Cleared so that lastBroadcast sees only what the second start sends.
        shadowOf(app).clearBroadcastIntents();
        Robolectric.buildActivity(WeaverRoot.class).setup();
        assertNull(lastBroadcast("com.android.launcher.action.INSTALL_SHORTCUT"));
    }

    @Test
    public void startSignedInOpensNavigationWhoseTabsSwitch() throws Exception {
        FeedAccount.signIn(app, "13800000001", "Tester");
        assertEquals(LoginCheckUtil.STATUS_LOGIN_WX, LoginCheckUtil.getInstance().getLoginStatus());

        Activity screen = startAndFollow();

        assertEquals(MainActivity.class, screen.getClass());
        ViewGroup pager = (ViewGroup) screen.findViewById(R.id.vPager);
        // Two pages: index 0 is the relation tab, index 1 the feed tab.
        assertEquals(2, pager.getChildCount());
        View relation = pager.getChildAt(0);
        View feed = pager.getChildAt(1);
        // the feed tab shows first
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.GONE, relation.getVisibility());

        tap(screen.findViewById(R.id.tv_tab_qyy));
        assertEquals(View.VISIBLE, relation.getVisibility());
        assertEquals(View.GONE, feed.getVisibility());

        tap(screen.findViewById(R.id.tv_tab_feed));
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.GONE, relation.getVisibility());
    }

    @Test
    public void relationTabShowsItsFirstTipAtStart() throws Exception {
        FeedAccount.signIn(app, "13800000001", "Tester");
        View relation = ((ViewGroup) startAndFollow().findViewById(R.id.vPager)).getChildAt(0);

        assertEquals(app.getString(R.string.qyy_home_top_tip_babyshow),
                ((TextView) relation.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(app.getString(R.string.qyy_home_bottom_babyshow_btncontent),
                ((TextView) relation.findViewById(R.id.btn_event)).getText().toString());
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // DOWN, then UP 50 ms later, both at (1,1) with the same down time, make a tap; idling
        // then runs the handlers the tap posts.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent lastBroadcast(String action) {
        Intent found = null;
        // Keeps the last match, so a repeated broadcast yields its latest intent; null when none
        // matches.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }
}
