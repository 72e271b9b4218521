package com.lenovo.vcs.weaverth.profile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.view.NormalLoginButton;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

/**
 * Job 1: the login screen's form, through the WeaverLoginService it starts, to the stand-in's
 * UserLogin and back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13500135011";

    private Application app;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start().addAccount("0086", PHONE, "secret", "Ed");
        app = RuntimeEnvironment.getApplication();
    }

    /** Fills the form, taps login, runs the service it starts until a hint or an account shows. */
    private AccountDetailInfo login(String password) throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        NormalLoginButton form = (NormalLoginButton) screen.findViewById(R.id.nlb_view);
        form.setAccountName(PHONE);
        form.setPassWord(password);
        form.findViewById(R.id.login_btn).performClick();
        // The application's start has started services of its own; the login service is the one asked for here.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo target = app.getPackageManager().resolveService(start, 0);
            if (target != null && WeaverLoginService.class.getName().equals(target.serviceInfo.name)) {
                Robolectric.buildService(WeaverLoginService.class, start).create().startCommand(0, 1);
            }
        }
        AccountDetailInfo account = null;
        for (int i = 0; i < 200 && account == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            account = new AccountServiceImpl(app).getCurrentAccount();
        }
        return account;
    }

    @Test
    public void emptyPasswordIsRefusedAndAWrongOneShowsTheServerError() throws Exception {
        assertNull(login(""));
        assertEquals(app.getString(R.string.phone_login_password_warn_text1), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(login("wrong"));
        assertEquals(app.getString(R.string.USS_0101), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownAccountSignsIn() throws Exception {
        assertEquals(PHONE, login("secret").getMobileNo());
    }
}
