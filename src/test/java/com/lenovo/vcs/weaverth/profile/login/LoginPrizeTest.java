package com.lenovo.vcs.weaverth.profile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.RewardInfo;
import com.lenovo.vctl.weaverth.parse.task.GetLotteryTask;
import com.lenovo.vctl.weaverth.parse.task.MakeLotteryTask;
import com.lenovo.vctl.weaverth.parse.task.ThirdPartyLoginTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;
import stub.api.LoginApi;

/**
 * Job 6, server leg: the login lottery as GetLotteryOp and MakeLotteryOp run it (GetLotteryTask
 * stores the lottery in "lotteryInfo", MakeLotteryTask draws it once), and phone binding as the
 * binding ops run it (number check, check code, bind).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPrizeTest {
    private static final String PHONE = "13600136033";

    private Context context;
    private String token;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        server.addAccount("0086", PHONE, "pw", "Di");
        token = server.tokenFor(PHONE);
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    @Test
    public void accountDrawsTheLoginLotteryOnce() {
        assertEquals(Boolean.TRUE, new GetLotteryTask(context, token, 1).run().get(0));
        long id = context.getSharedPreferences("lotteryInfo", Context.MODE_MULTI_PROCESS).getLong("id", 0);
        RewardInfo reward = new MakeLotteryTask(context, token, id).run().get(0);

        assertTrue(reward.getmId() > 0);
        MakeLotteryTask again = new MakeLotteryTask(context, token, id);
        assertNull(again.run());
        assertEquals("ERROR_00301", again.getErrorCode());
    }

    @Test
    public void checkCodeBindsAFreeNumberOnce() {
        ThirdPartyLoginTask task = new ThirdPartyLoginTask(context, token);
        String free = "13600136044";
        assertEquals("ERROR_00001", task.checkBinding("0086", free).exception.getErrorCode());
        assertTrue(task.getBindingCheckCode("0086", free).result);
        assertEquals("ERROR_00021", task.doBinding("0086", free, "x").exception.getErrorCode());
        assertTrue(task.doBinding("0086", free, LoginApi.lastCheckCode("0086", free)).result);

        assertNull(task.checkBinding("0086", free).exception);
        assertEquals("ERROR_00002", task.doBinding("0086", PHONE, "x").exception.getErrorCode());
    }
}
