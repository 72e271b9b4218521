package com.lenovo.lps.reaper.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lenovo.lps.reaper.sdk.config.ServerConfigStorage;
import com.lenovo.lps.reaper.sdk.params.EventParams;
import com.lenovo.lps.reaper.sdk.util.DetectResult;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.api.ApiServer;
import stub.api.StatsApi;

/**
 * A screen on the reaper base activity starts the tracker, its page view and an event with
 * parameters are stored and uploaded to the statistics server, which keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticsUploadTest {

    private static List<JSONObject> await(String category, int count) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<JSONObject> events = StatsApi.events(category);
            if (events.size() >= count) {
                return events;
            }
            Thread.sleep(100);
        }
        return StatsApi.events(category);
    }

    @Test
    public void eventsOfAScreenReachTheStatisticsServer() throws Exception {
        ApiServer.start();
        // The stand-in lives for the whole test run: earlier tests' screens are already there.
        int before = StatsApi.events("__PAGEVIEW__").size();
        Robolectric.buildActivity(ReaperActivity.class).setup();

        EventParams params = new EventParams();
        params.setParam(1, "deviceType", "PHONE");
        params.setParam(9, "ignored", "out of range");
        AnalyticsTracker.getInstance().trackEvent("ActCode", "E1151", "P1022", 0, params);
        AnalyticsTracker.getInstance().dispatch();

        List<JSONObject> views = await("__PAGEVIEW__", before + 1);
        assertFalse(views.size() <= before);
        assertEquals("ReaperActivity", views.get(before).getString("action"));
        assertEquals(2.0, views.get(before).getDouble("value"), 0.0);

        List<JSONObject> acts = await("ActCode", 1);
        assertEquals(1, acts.size());
        JSONObject act = acts.get(0);
        assertEquals("E1151", act.getString("action"));
        assertEquals("P1022", act.getString("label"));
        JSONObject sent = act.getJSONObject("params");
        assertEquals("PHONE", sent.getString("deviceType"));
        assertFalse(sent.has("ignored"));
        assertTrue(act.getString("did").length() > 0);
    }

    @Test
    public void anAppScreenShownIsReportedAsResumed() throws Exception {
        ApiServer.start();
        int before = StatsApi.events("__PAGEVIEW__").size();
        Robolectric.buildActivity(YouyueAbstratActivity.class).setup();

        List<JSONObject> views = await("__PAGEVIEW__", before + 1);
        assertFalse(views.size() <= before);
        assertEquals("YouyueAbstratActivity", views.get(before).getString("action"));
        assertEquals(2.0, views.get(before).getDouble("value"), 0.0);
    }

    @Test
    public void serverConfigSetsTheLevelAnEventIsSentAt() throws Exception {
        ServerConfigStorage config = ServerConfigStorage.getInstance();
        config.init(RuntimeEnvironment.getApplication());
        JSONArray entries = new JSONArray();
        entries.put(new JSONObject().put("EventPriority", "0\u0001Call\u0001E1"));
        entries.put(new JSONObject().put("EventPriority", "0\u0001Crash\u0001#Ignore#"));
        config.saveServerConfig(entries);

        assertEquals(DetectResult.LV0, config.getEventPriority("Call", "E1"));
        assertEquals(DetectResult.LV1, config.getEventPriority("Call", "E2"));
        assertEquals(DetectResult.LV0, config.getEventPriority("Crash", "any"));
        assertEquals(DetectResult.LV1, config.getEventPriority("Other", "E1"));
    }
}
