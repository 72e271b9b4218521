package com.lenovo.vcs.weaverth.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vcs.weaverth.score.model.InviteCode;
import com.lenovo.vcs.weaverth.score.model.InviteSubmitCode;
import com.lenovo.vcs.weaverth.score.model.ScoreHistory;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;
import com.lenovo.vctl.weaverth.parse.JsonParse;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;

/**
 * Server leg: the invite code check as SubmitCodeOp posts it, and the points it
 * earns as GetScoreHistoryOp reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InviteCodeTest {
    private Context context;

    /**
     * Posts the token and code as the request's fields and parses the reply as cz. The code is
     * null for requests that only need the token.
     */
    private <T extends AbstractJsonModel> T post(ApiAction api, String token, String code, Class<T> cz) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("code", code);
        return JsonParse.getParseData(context, api, map, cz);
    }

    @Test
    public void rightCodeEarnsPoints() throws Exception {
        // Reset before the server starts, so the sync below reads this server's config.
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        server.addAccount("0086", "13600136401", "pw", "Host");
        server.addAccount("0086", "13600136402", "pw", "Guest");
        // The history should report this picture URL for the invitee.
        server.accounts.byPhone("13600136402").picUrl = server.url() + "/files/guest.jpg";
        String host = server.tokenFor("13600136401");
        String guest = server.tokenFor("13600136402");
        context = RuntimeEnvironment.getApplication();
        // The test stops here if the config cannot be synced.
        assertTrue(ConfigManager.getInstance(context).sync());
        String code = post(ApiAction.INVITE_GET_CODE, host, null, InviteCode.class).code;

        // The status is compared as the string "200".
        assertEquals("200", post(ApiAction.INVITE_SUBMIT_CODE, guest, code, InviteSubmitCode.class).getStatus());

        ScoreHistory history = post(ApiAction.INVITE_SCORE_HISTORY, host, null, ScoreHistory.class);
        // One accepted code gives the host 50 points. The guest is the first entry of the history.
        assertEquals("50", history.totalScore);
        assertEquals("Guest", history.scores.get(0).inviteUserName);
        assertEquals(server.url() + "/files/guest.jpg", history.scores.get(0).inviteUserPic);
    }
}
