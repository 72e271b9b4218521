package com.lenovo.vcs.weaverth.profile.forgetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.profile.login.AccountSwitchTest;
import com.lenovo.vcs.weaverth.profile.login.LoginActivityTest;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.parse.task.WeaverLoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.api.ApiServer;
import stub.api.LoginApi;

/**
 * The password reset's three steps (check code by SMS, verify it for a random code, set the
 * new password with that code), from the start's sign-in screen through the forgot-password
 * screen, whose messages open and close in its message dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    private static final String PHONE = "13900139077";

    private Application context;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start().addAccount("0086", PHONE, "old-secret", "Bo");
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    @After
    public void tearDown() {
        // The test signs in through login(), so the account is signed out after each test.
        FeedAccount.signOut(context);
    }

    /**
     * Signs in straight through the task, not the screen; a refused password throws
     * WeaverException.
     */
    private AccountInfo login(String password) {
        LoginInfo info = new LoginInfo("0086", PHONE, password, LoginInfo.ACCOUNT_TYPE_WEAVER);
        return new WeaverLoginTask(context, ApiAction.ACCOUNT_WEAVER_LOGIN, info, null).execute();
    }

    /** Types into the screen's field, taps its button, and runs the app until done holds. */
    private void submit(ForgetPWActivity screen, int field, String text, int button,
            Callable<Boolean> done) throws Exception {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
        // await gives up silently after its rounds, so each caller asserts the outcome afterwards.
        AccountSwitchTest.await(context, done);
    }

    @Test
    public void forgotPasswordScreenResetsItAndShowsItsMessagesInTheDialog() throws Exception {
        LoginActivity login = LoginActivityTest.openFromStart(context);
        login.findViewById(R.id.get_password_link).performClick();
        // The link only starts the screen; it is built from the intent the sign-in screen
        // recorded, so its extras arrive.
        ForgetPWActivity screen = Robolectric.buildActivity(ForgetPWActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The dialog is reused for every message, so its text view is taken once and read after
        // each step.
        TextView message = (TextView) screen.messageDialog.findViewById(R.id.tv_msg);
        View page2 = screen.findViewById(R.id.ll_forget_page2);
        // Page 2 showing means the check code was asked for and sent.
        submit(screen, R.id.input_phone, PHONE, R.id.bt_get_code, () -> page2.isShown());
        String code = LoginApi.lastCheckCode("0086", PHONE);

        // A wrong code's error opens the dialog, which closes by itself (its show animation, then
        // its close animation, run to their ends); the screen stays.
        View dialog = screen.messageDialog.findViewById(R.id.rl);
        // Any six-digit code other than the real one: 000000, or 000001 when the real code happens
        // to be 000000.
        submit(screen, R.id.input_check_code, code.equals("000000") ? "000001" : "000000", R.id.bt_verify,
                () -> shadowOf(dialog).getAnimations().size() == 2 && dialog.getAnimation().hasEnded());
        assertEquals(context.getString(R.string.resetpw_checkfail), message.getText().toString());
        // The closed dialog is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertTrue(page2.isShown() && !screen.isFinishing());

        submit(screen, R.id.input_check_code, code, R.id.bt_verify,
                () -> screen.findViewById(R.id.ll_forget_page3).isShown());
        // The success shows in the dialog, and the screen finishes once the dialog has closed.
        submit(screen, R.id.input_password, "new-secret", R.id.bt_set_password, screen::isFinishing);
        assertEquals(context.getString(R.string.resetpw_success), message.getText().toString());
        // The animations add up on the same view: two for the error's dialog, two for the
        // success's.
        assertEquals(4, shadowOf(dialog).getAnimations().size());

        // The new password signs in, and the old one is refused with USS-0101.
        assertEquals(PHONE, login("new-secret").getMobileNo());
        try {
            login("old-secret");
            fail("old password still signs in");
        } catch (WeaverException e) {
            assertEquals("USS-0101", e.getErrorCode());
        }
    }
}
