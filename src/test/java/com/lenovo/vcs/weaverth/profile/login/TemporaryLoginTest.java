package com.lenovo.vcs.weaverth.profile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginInfo;
import com.lenovo.vctl.weaverth.model.RewardInfo;
import com.lenovo.vctl.weaverth.parse.task.GetLotteryTask;
import com.lenovo.vctl.weaverth.parse.task.MakeLotteryTask;
import com.lenovo.vctl.weaverth.parse.task.WeaverLoginTmpTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;

/**
 * Job 2, server leg: the temporary login's WeaverLoginTmpTask (as LoginRetryTask builds its
 * LoginInfo) gets the device an account and a password that signs it in again. Job 6, server leg:
 * the login lottery as GetLotteryOp and MakeLotteryOp run it (GetLotteryTask stores the lottery in
 * "lotteryInfo", MakeLotteryTask draws it once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemporaryLoginTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    private AccountInfo login(String device, String password) {
        return new WeaverLoginTmpTask(context, new LoginInfo("0", device, password)).execute();
    }

    @Test
    public void deviceKeepsItsTemporaryAccount() {
        AccountInfo first = login("device-7", null);
        AccountInfo again = login("device-7", first.getmPassword());

        assertNotNull(first.getToken());
        assertEquals(first.getUserId(), again.getUserId());
        try {
            login("device-7", "guess");
            fail("a wrong password signed the device in");
        } catch (WeaverException e) {
            assertEquals("USS-0101", e.getErrorCode());
        }
    }

    @Test
    public void accountDrawsTheLoginLotteryOnce() {
        String token = login("device-8", null).getToken();
        assertEquals(Boolean.TRUE, new GetLotteryTask(context, token, 1).run().get(0));
        long id = context.getSharedPreferences("lotteryInfo", Context.MODE_MULTI_PROCESS).getLong("id", 0);
        RewardInfo reward = new MakeLotteryTask(context, token, id).run().get(0);

        assertTrue(reward.getmId() > 0);
        MakeLotteryTask again = new MakeLotteryTask(context, token, id);
        assertNull(again.run());
        assertEquals("ERROR_00301", again.getErrorCode());
    }
}
