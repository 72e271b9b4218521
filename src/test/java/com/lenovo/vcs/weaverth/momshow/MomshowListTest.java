package com.lenovo.vcs.weaverth.momshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vcs.weaverth.cache.model.ShowInfo;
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

import stub.api.Accounts;
import stub.api.ApiServer;
import stub.api.ShowsApi;

/** Job 2, server leg: a page of the mom show list as MomshowControl.getNetList asks for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomshowListTest {

    @Test
    public void pagesThroughShowsNewestFirst() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        Accounts.Account mom = server.accounts.byId(server.addAccount("0086", "13600136201", "pw", "Mom"));
        long older = ShowsApi.addShow(mom, false, "first", "/files/a.jpg");
        long newer = ShowsApi.addShow(mom, false, "second", "/files/b.jpg");
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("countNumber", 1);
        params.put("lastId", newer);
        MomshowListHandler handler = new MomshowListHandler(context, null);
        handler.setUrl(ConfigManager.getInstance(context).buildUrl(ApiAction.MOMSHOW_NEWLIST));
        handler.setParams(params);
        List<ShowInfo> page = new JsonParse().getParseData(handler, 2, false);

        assertEquals(1, page.size());
        assertEquals(older, page.get(0).getObjectId());
        assertEquals("first", page.get(0).getContent());
        assertEquals("/files/a.jpg", page.get(0).getPicList().get(0));
    }
}
