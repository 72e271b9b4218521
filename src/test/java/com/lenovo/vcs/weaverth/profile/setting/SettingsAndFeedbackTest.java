package com.lenovo.vcs.weaverth.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.UserSettings.TYPE;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;
import com.lenovo.vctl.weaverth.parse.task.ReportUserTask;
import com.lenovo.vctl.weaverth.parse.task.UserPrivacySettingTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;
import stub.api.ProfileApi;

/**
 * Server leg: the night switch as NightSettingUpdateOp sends it is stored and read
 * back; a user report (AccusationOp) reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsAndFeedbackTest {
    private static final String PHONE = "13600136082";
    private static final String OTHER = "13600136083";

    private Context context;
    private ApiServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        server = ApiServer.start();
        server.addAccount("0086", PHONE, "pw", "Ge");
        // The second account is the one the report names.
        server.addAccount("0086", OTHER, "pw", "Hu");
        token = server.tokenFor(PHONE);
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    /**
     * Writes with one task and reads back with a fresh one. Only the first entry of the read is
     * used, so the setting must come first, and an empty result throws.
     */
    private VALUE roundTrip(ApiAction set, ApiAction get, TYPE type, VALUE value) {
        new UserPrivacySettingTask(context, token, set, type, value, null).run();
        return new UserPrivacySettingTask(context, token, get, null, null, null).run().get(0).getValue();
    }

    @Test
    public void nightSwitchIsStoredAndSent() {
        assertEquals(VALUE.DO_NOT_DISTURB_NIGHT, roundTrip(ApiAction.DO_NOT_DISTURB_SETTING_DO,
                ApiAction.DO_NOT_DISTURB_SETTING_GET, TYPE.DO_NOT_DISTURB_NIGHT, VALUE.DO_NOT_DISTURB_NIGHT));
    }

    @Test
    public void reportReachesTheServer() {
        String me = server.accounts.byPhone(PHONE).userId;
        String other = server.accounts.byPhone(OTHER).userId;
        // A non-null task result is the success signal.
        assertTrue(new ReportUserTask(context, token, ApiAction.REPORT_USER, other, 2).run() != null);
        // The stub records a report as "reporter>reported:reason"; ids a and b with reason 2 give
        // "a>b:2".
        assertTrue(ProfileApi.reports().contains(me + ">" + other + ":2"));
    }
}
