package com.lenovo.vctl.weaverth.parse.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;

/** Requests through the app's tasks and parse handlers against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRequestTest {
    private static final String PHONE = "13800138001";

    private ApiServer server;
    private Context context;
    private String userId;

    @Before
    public void setUp() throws Exception {
        // Reset first, so the manager syncs against the server started for this test and not an
        // earlier one.
        ConfigReset.reset();
        server = ApiServer.start();
        // The server assigns the user id; login must give back the same one.
        userId = server.addAccount("86", PHONE, "secret", "Ann");
        context = RuntimeEnvironment.getApplication();
        // The tasks build their URLs from the synced addresses, so everything below needs this
        // sync to succeed.
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    private AccountInfo login(String password) {
        LoginInfo info = new LoginInfo("86", PHONE, password, LoginInfo.ACCOUNT_TYPE_WEAVER);
        // execute returns the parsed result directly, so the test can check it without waiting.
        return new WeaverLoginTask(context, ApiAction.ACCOUNT_WEAVER_LOGIN, info, null).execute();
    }

    @Test
    public void loginGivesTheAccountAndAWorkingToken() {
        AccountInfo account = login("secret");

        assertEquals(userId, account.getUserId());
        assertEquals("Ann", account.getName());
        assertNotNull(account.getToken());
        // The token check answers with the token it accepted, so a working token comes back
        // unchanged.
        assertEquals(account.getToken(), new WeaverTokenActiveTask(context, account.getToken()).execute());
        AccountDetailInfo detail = new AccountDetailTask(context, account.getToken(),
                ApiAction.ACCOUNT_DETAIL_INFO, null, null, null).execute();
        assertEquals(PHONE, detail.getMobileNo());
    }
}
