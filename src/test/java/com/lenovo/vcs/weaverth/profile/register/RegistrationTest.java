/*
 * Walks through registration screen by screen against the stub ApiServer. Each click starts the
 * next activity; next() waits for that intent and builds the activity it names, so each step needs
 * the screen that the one before returned. setUp resets the config, starts the server and requires
 * a successful config sync before any screen opens. The check code is the one the stub server
 * recorded for the number. Once the completion view shows, the test reads the signed-in account
 * and checks its number and user id against the server's account for that number. tearDown signs
 * out.
 */
package com.lenovo.vcs.weaverth.profile.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.profile.login.AccountSwitchTest;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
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

import stub.api.ApiServer;
import stub.api.LoginApi;

/**
 * Registration as a user goes through it, from the login screen's "create account": the
 * number gets an SMS check code, the code is verified, name and password make the account, and the
 * new user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Used both as the number typed on the first screen and as the key for the server's check code
     * and account lookups.
     */
    private static final String PHONE = "13700137055";

    private Application app;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // The sync must succeed, which the assert enforces, so the screens run with the
        // configuration fetched from the freshly started stub server.
        assertTrue(ConfigManager.getInstance(app).sync());
    }

    @After
    public void tearDown() {
        // Signs out the account this test registered, because every test uses the same
        // application.
        FeedAccount.signOut(app);
    }

    /** Runs the main looper until the screen starts the next one; builds that one. */
    private Activity next(Activity from) throws Exception {
        // A one-element array lets the lambda store the intent it finds, since the lambda may only
        // capture effectively final locals.
        Intent[] it = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to next() sees only
        // the screens started after the previous one.
        AccountSwitchTest.await(app, () -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
        // asSubclass throws if the started component is not an Activity.
        return Robolectric.buildActivity(Class.forName(it[0].getComponent().getClassName())
                .asSubclass(Activity.class), it[0]).setup().get();
    }

    /**
     * Sets the text directly, with no key events, which is enough for screens that read the field
     * on click.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void newNumberIsRegisteredThroughTheScreensAndSignedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.create_account_btn).performClick();
        Activity number = next(login);
        type(number, R.id.input_phone, PHONE);
        number.findViewById(R.id.bt_next).performClick();

        Activity checkCode = next(number);
        // The code is looked up under "0086" and the phone number, as the stub server recorded it
        // when the number screen requested an SMS.
        type(checkCode, R.id.input_check_code, LoginApi.lastCheckCode("0086", PHONE));
        checkCode.findViewById(R.id.phone_create_account_next_btn).performClick();

        Activity password = next(checkCode);
        type(password, R.id.input_nicheng, "Cy");
        type(password, R.id.input_password_one, "pw-123");
        type(password, R.id.input_password_second, "pw-123");
        password.findViewById(R.id.phone_login_new_account).performClick();
        // Account creation finishes asynchronously, so the test waits until the completion view is
        // visible before it reads the account.
        AccountSwitchTest.await(app, () -> password.findViewById(R.id.complete_view).getVisibility() == View.VISIBLE);

        AccountDetailInfo me = new AccountServiceImpl(app).getCurrentAccount();
        assertNotNull(me);
        assertEquals(PHONE, me.getMobileNo());
        // The signed-in user id must equal the id that the stub server gave the account for this
        // number.
        assertEquals(ApiServer.get().accounts.byPhone(PHONE).userId, me.getUserId());
        // not a TV account, as the server's account answer says
        assertEquals(0, me.getIsTV());
    }
}
