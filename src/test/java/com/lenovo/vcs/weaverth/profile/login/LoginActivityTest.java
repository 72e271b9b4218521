package com.lenovo.vcs.weaverth.profile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.integration.MainActivity;
import com.lenovo.vcs.weaverth.profile.AccountSettingActivity;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.view.NormalLoginButton;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

/**
 * The login screen as the start opens it, its form, through the WeaverLoginService it
 * starts, to the stand-in's UserLogin and back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13500135011";

    private Application app;
    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start().addAccount("0086", PHONE, "secret", "Ed");
        app = RuntimeEnvironment.getApplication();
        // The start syncs the server's config in the background; the form needs its login address.
        assertTrue(ConfigManager.getInstance(app).sync());
        screen = openFromStart(app);
        // Reset after the screen opens, so only toasts from the test's own logins count.
        ShadowToast.reset();
    }

    /**
     * From the start as a visitor: WeaverRoot opens MainActivity, whose share button asks for the
     * login screen. The temporary login the start asks for is not run here.
     */
    public static LoginActivity openFromStart(Application app) {
        // The share button is the default way in.
        return openFromStart(app, R.id.rl_share);
    }

    /** The same, through another button of the start's screen that asks a visitor to sign in. */
    static LoginActivity openFromStart(Application app, int button) {
        Activity root = Robolectric.buildActivity(WeaverRoot.class).setup().get();
        // Runs the work WeaverRoot posted, so it has started MainActivity before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(root).getNextStartedActivity()).setup().get();
        main.findViewById(button).performClick();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Drops every service the start asked for unrun, so a later await never runs the temporary
        // login.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        return screen;
    }

    @After
    public void tearDown() {
        FeedAccount.signOut(app);
    }

    /**
     * Fills the form, taps login, runs the service it starts until the hint or an account shows (a
     * retry left over from an earlier test may show a hint of its own meanwhile).
     */
    private AccountDetailInfo login(String password, String hint) throws Exception {
        NormalLoginButton form = (NormalLoginButton) screen.findViewById(R.id.nlb_view);
        form.setAccountName(PHONE);
        form.setPassWord(password);
        form.findViewById(R.id.login_btn).performClick();
        AccountServiceImpl accounts = new AccountServiceImpl(app);
        // With a null hint, only a signed-in account ends the wait; && binds before ||.
        AccountSwitchTest.await(app, () -> accounts.getCurrentAccount() != null || hint != null && ShadowToast.showedToast(hint));
        return accounts.getCurrentAccount();
    }

    @Test
    public void emptyPasswordIsRefusedAndAWrongOneShowsTheServerError() throws Exception {
        // An empty password is refused before any account exists, so login returns null.
        assertNull(login("", app.getString(R.string.phone_login_password_warn_text1)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.phone_login_password_warn_text1)));
        // A wrong password signs nothing in, and the server's error appears as the USS_0101 text.
        assertNull(login("wrong", app.getString(R.string.USS_0101)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.USS_0101)));
    }

    @Test
    public void knownAccountSignsInAndItsSettingsShowItsNumber() throws Exception {
        assertEquals(PHONE, login("secret", null).getMobileNo());
        // as the account screen opens Account settings: the number the account is bound to
        Activity settings = Robolectric.buildActivity(AccountSettingActivity.class,
                new Intent("com.lenovo.vcs.weaverth.profile.start.AccountSettingActivity")).setup().get();
        assertEquals(PHONE, ((TextView) settings.findViewById(R.id.tv_binding_mobile)).getText().toString());
    }

    /** A visitor who taps New friends on the relation tab, then signs in, lands on New friends. */
    @Test
    public void newFriendsAskedForByAVisitorOpenOnceSignedIn() throws Exception {
        // The New friends button of the relation tab opens the sign-in screen instead.
        screen = openFromStart(app, R.id.rl_addQY);
        login("secret", null);
        boolean[] opened = {false};
        AccountSwitchTest.await(app, () -> {
            // Drains every started activity, so New friends counts wherever it falls in the queue.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                opened[0] |= "com.lenovo.vcs.weaverth.contacts.possiblefriend.start.NewFriendsActivity".equals(next.getAction());
            }
            return opened[0];
        });
        assertTrue(opened[0]);
    }

    /** The screen a visitor asked for opens at his sign-in only, not again at a later one. */
    @Test
    public void newFriendsAskedForByAVisitorDoNotOpenAgainAtALaterSignIn() throws Exception {
        screen = openFromStart(app, R.id.rl_addQY);
        login("secret", null);
        String newFriends = "com.lenovo.vcs.weaverth.contacts.possiblefriend.start.NewFriendsActivity";
        AccountSwitchTest.await(app, () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && newFriends.equals(next.getAction());
        });
        // Drains what is left, so the check below sees only what the later broadcast starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        // The same login-completed broadcast again stands for a later sign-in.
        app.sendBroadcast(new Intent("com.lenovo.vcs.weaverth.logincheck.logincompleted"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(newFriends, next.getAction());
        }
    }

    /** The Weibo button under the form shows its login layout once. */
    @Test
    public void weiboButtonShowsItsLayoutOnce() {
        // One child means the Weibo layout was added only once.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.weibo_login)).getChildCount());
    }
}
