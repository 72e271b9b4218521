package com.lenovo.vcs.weaverth.phone.ui.surprise.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;
import com.lenovo.vctl.weaverth.parse.task.SurpriseTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.api.ApiServer;
import stub.api.CallsApi;

/**
 * Job 5, the surprise shop's list from the server: the shop's task pages through the groups the
 * server offers, each with the zip the shop downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurpriseShopListTest {
    private Context context;
    private String token;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
        server.addAccount("86", "13900000513", "pw513", "Shopper");
        token = server.tokenFor("13900000513");
    }

    @Test
    public void groupsArePagedWithTheirZip() throws Exception {
        byte[] zip = "PK-flower".getBytes("UTF-8");
        String url = CallsApi.addGroup("grp-flower-" + System.nanoTime(), "Flowers", zip);
        CallsApi.addGroup("grp-kiss-" + System.nanoTime(), "Kisses", new byte[] { 1, 2 });

        Response<List<SurpriseGroup>> all = new SurpriseTask(context, token).getSurpriseGroups(token, 0, 100, 0);
        assertNull(all.exception);
        SurpriseGroup flower = null;
        for (SurpriseGroup g : all.result) {
            if (url.equals(g.getUrl())) {
                flower = g;
            }
        }
        assertNotNull(flower);
        assertEquals("Flowers", flower.getGroupName());
        assertEquals(zip.length, flower.getSize());
        assertEquals(32, flower.getFileMD5().length());

        Response<List<SurpriseGroup>> page = new SurpriseTask(context, token).getSurpriseGroups(token, 0, 1, 0);
        assertEquals(1, page.result.size());
    }

    @Test
    public void unknownTokenGetsNoGroups() {
        Response<List<SurpriseGroup>> r = new SurpriseTask(context, "nope").getSurpriseGroups("nope", 0, 20, 0);
        assertNotNull(r.exception);
        assertEquals("ERROR_00020", r.exception.getErrorCode());
    }
}
