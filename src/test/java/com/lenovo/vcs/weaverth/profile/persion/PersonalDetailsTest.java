package com.lenovo.vcs.weaverth.profile.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.AccountDetailTask;
import com.lenovo.vctl.weaverth.parse.task.OperateAccountInfoTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;

/**
 * Jobs 1 and 2, server leg: the personal details the edit screens save (OperateAccountInfoTask,
 * as NewSetSelfDetailOp sends them) come back in the account detail the profile screens load
 * (AccountDetailTask); an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalDetailsTest {
    private static final String PHONE = "13600136081";

    private Context context;
    private String token;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        server.addAccount("0086", PHONE, "pw", "Fu");
        token = server.tokenFor(PHONE);
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    private AccountDetailInfo load() {
        return new AccountDetailTask(context, token, ApiAction.ACCOUNT_DETAIL_INFO, null, null, null).execute();
    }

    @Test
    public void savedDetailsShowInTheProfile() {
        AccountDetailInfo info = load();
        assertEquals("Fu", info.getName());
        info.setName("Fu Lan");
        info.setSchool("North School");
        info.setCompany("Weaver Works");
        assertTrue(new OperateAccountInfoTask(context, token, ApiAction.ACCOUNT_INFO_MODIFY, info).execute());

        AccountDetailInfo shown = load();
        assertEquals("Fu Lan", shown.getName());
        assertEquals("North School", shown.getSchool());
        assertEquals("Weaver Works", shown.getCompany());
    }

    @Test
    public void emptyNameIsRefused() {
        AccountDetailInfo info = load();
        info.setName(" ");
        try {
            new OperateAccountInfoTask(context, token, ApiAction.ACCOUNT_INFO_MODIFY, info).execute();
            fail("an empty name was saved");
        } catch (WeaverException e) {
            assertEquals("ERROR_00012", e.getErrorCode());
        }
        assertEquals("Fu", load().getName());
    }
}
