package com.lenovo.vcs.weaverth.profile.forgetpassword;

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
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.parse.task.ResetPasswordTask;
import com.lenovo.vctl.weaverth.parse.task.WeaverLoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.api.ApiServer;
import stub.api.LoginApi;

/**
 * Job 4, server leg: the three reset steps of the app's ResetPasswordTask (check code by SMS,
 * verify it for a random code, set the new password with that code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordResetTest {
    private static final String PHONE = "13900139077";

    private Context context;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start().addAccount("0086", PHONE, "old-secret", "Bo");
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    private List<AccountInfo> step(ApiAction action, String checkCode) throws WeaverException {
        return new ResetPasswordTask(context, action, PHONE, "0086", checkCode).run();
    }

    private AccountInfo login(String password) {
        LoginInfo info = new LoginInfo("0086", PHONE, password, LoginInfo.ACCOUNT_TYPE_WEAVER);
        return new WeaverLoginTask(context, ApiAction.ACCOUNT_WEAVER_LOGIN, info, null).execute();
    }

    @Test
    public void checkCodeLetsTheNewPasswordSignIn() throws Exception {
        assertNotNull(step(ApiAction.PASSWORD_RESET_GET_CHECKCODE, null));
        String code = LoginApi.lastCheckCode("0086", PHONE);
        String random = step(ApiAction.PASSWORD_RESET_VERIFY_CHECKCODE, code).get(0).getBackup();
        List<AccountInfo> set = new ResetPasswordTask(context, ApiAction.PASSWORD_RESET_VERIFY_PASSWORD,
                PHONE, "0086", random, "new-secret").run();

        assertNotNull(set.get(0).getToken());
        assertEquals(PHONE, login("new-secret").getMobileNo());
        try {
            login("old-secret");
            fail("old password still signs in");
        } catch (WeaverException e) {
            assertEquals("USS-0101", e.getErrorCode());
        }
    }

    @Test
    public void wrongCheckCodeOrMadeUpRandomCodeIsRefused() throws Exception {
        step(ApiAction.PASSWORD_RESET_GET_CHECKCODE, null);
        String code = LoginApi.lastCheckCode("0086", PHONE);
        try {
            step(ApiAction.PASSWORD_RESET_VERIFY_CHECKCODE, code.equals("000000") ? "000001" : "000000");
            fail("a wrong check code was taken");
        } catch (WeaverException e) {
            assertEquals("ERROR_00021", e.getErrorCode());
        }
        try {
            new ResetPasswordTask(context, ApiAction.PASSWORD_RESET_VERIFY_PASSWORD, PHONE, "0086",
                    "made-up", "x").run();
            fail("a password was set without a verified check code");
        } catch (WeaverException e) {
            assertEquals("ERROR_00021", e.getErrorCode());
        }
        assertEquals(PHONE, login("old-secret").getMobileNo());
    }
}
