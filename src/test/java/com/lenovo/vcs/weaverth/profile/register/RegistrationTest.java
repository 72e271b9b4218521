package com.lenovo.vcs.weaverth.profile.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.RegisterInfo;
import com.lenovo.vctl.weaverth.parse.task.WeaverLoginTask;
import com.lenovo.vctl.weaverth.parse.task.WeaverRegisterTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;
import stub.api.LoginApi;

/**
 * Job 3, server leg: the app's WeaverRegisterTask steps (open a registration for the number, get
 * the SMS check code, verify it, save name and password) make an account that signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationTest {
    private static final String PHONE = "13700137055";

    private Context context;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    private String step(RegisterInfo info, ApiAction action) {
        return new WeaverRegisterTask(context, info, action).execute();
    }

    @Test
    public void verifiedNumberBecomesAnAccountThatSignsIn() {
        String session = step(new RegisterInfo(PHONE, "0086"), ApiAction.ACCOUNT_REGISTER_PHONE);
        assertEquals("success", step(new RegisterInfo(PHONE, "0086", session), ApiAction.ACCOUNT_ACTIVATE_INFO));
        String code = LoginApi.lastCheckCode("0086", PHONE);
        String random = step(new RegisterInfo(PHONE, "0086", session, code), ApiAction.ACCOUNT_VERIFY_PHONE);
        assertNotNull(step(new RegisterInfo(session, random, "Cy", "pw-1", 2), ApiAction.ACCOUNT_SAVE_USERINFO));

        LoginInfo login = new LoginInfo("0086", PHONE, "pw-1", LoginInfo.ACCOUNT_TYPE_WEAVER);
        assertEquals("Cy", new WeaverLoginTask(context, ApiAction.ACCOUNT_WEAVER_LOGIN, login, null).execute().getName());
        try {
            step(new RegisterInfo(PHONE, "0086"), ApiAction.ACCOUNT_REGISTER_PHONE);
            fail("a registered number opened a second registration");
        } catch (WeaverException e) {
            assertEquals("ERROR_00002", e.getErrorCode());
        }
    }
}
