package com.lenovo.vctl.weaverth.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lenovo.vctl.weaverth.account.ApiAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigSyncTest {

    @Before
    public void setUp() throws Exception {
        // Each test builds its own ConfigManager; otherwise the singleton left by an earlier test
        // would be reused.
        ConfigReset.reset();
    }

    @Test
    public void syncTakesTheAddressesTheServerGives() {
        ApiServer server = ApiServer.start();
        ConfigManager config = ConfigManager.getInstance(RuntimeEnvironment.getApplication());

        assertTrue(config.sync());

        assertEquals(server.url(), config.getServerDomain());
        // A built URL is the synced domain followed by the action's path.
        assertEquals(server.url() + "/api/UserLogin", config.buildUrl(ApiAction.ACCOUNT_WEAVER_LOGIN));
        assertEquals(server.url() + "/api/UserLogin", config.getUserLoginUrl());
        assertEquals(ApiServer.CONFIG_VERSION, config.getConfig("config-version-v2"));
    }

    @Test
    public void serverDownLeavesTheDefaultConfig() {
        ApiServer running = ApiServer.get();
        if (running != null) {
            running.stop();
        }
        ConfigManager config = ConfigManager.getInstance(RuntimeEnvironment.getApplication());

        assertFalse(config.sync());
        config.loadDefaultConfig();

        assertEquals("http://127.0.0.1:8000/api/GetUserDetail", config.buildUrl(ApiAction.ACCOUNT_DETAIL_INFO));
        assertEquals(null, config.getConfig("config-version-v2"));
    }
}
