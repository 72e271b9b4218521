package com.lenovo.vcs.weaverth.babyshow.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vcs.weaverth.babyshow.data.BabyshowInfo;
import com.lenovo.vcs.weaverth.babyshow.data.BabyshowPraise;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.parse.JsonParse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;
import stub.api.ShowsApi;

/**
 * Job 1, server leg: the baby show list as BabyshowListTask fetches it (list type 1, the new
 * list), with a praise sent the way BabyshowPraiseOp sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BabyshowListTest {

    @Test
    public void newListShowsBabyShowsWithTheirPraise() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
        String userId = server.addAccount("86", "13600136101", "pw", "Baba");
        String token = server.tokenFor("13600136101");
        long baby = ShowsApi.addShow(server.accounts.byId(userId), true, "first steps", "/files/s.jpg");
        ShowsApi.addShow(server.accounts.byId(userId), false, "a mom show", "/files/m.jpg");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("objectId", baby);
        map.put("category", 4);
        assertEquals("200", JsonParse.getParseData(context, ApiAction.BABYSHOW_PRAISE, map,
                BabyshowPraise.class).getStatus());

        List<BabyshowInfo> list = new BabyshowListTask(context, token, 1, 0, null).run();
        assertEquals(1, list.size());
        assertEquals("first steps", list.get(0).getContent());
        assertEquals(1, list.get(0).getPraiseCount());
    }
}
