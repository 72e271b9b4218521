package com.lenovo.vcs.weaverth.profile.bindingtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.task.BindingTVTask;
import com.lenovo.vctl.weaverth.parse.task.GetBindingTVListTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.api.ApiServer;

/**
 * Server leg: binding a TV by its number and password as BindingTVOp does it, then the
 * list GetBindingTVListOp shows; a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvBindingTest {
    private static final String PHONE = "13600136085";
    private static final String TV = "13600136086";

    private Context context;
    private String token;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        server.addAccount("0086", PHONE, "pw", "Ko");
        server.addAccount("0086", TV, "tv-pw", "Living room");
        token = server.tokenFor(PHONE);
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    @Test
    public void boundTvIsListed() {
        // A refused bind comes back as the task's exception, not as a throw, and must bind
        // nothing: the list below expects exactly one TV.
        assertNotNull(new BindingTVTask(context, token).BindingTV(ApiAction.BINDCONTACTPERSON, TV, "wrong", null).exception);

        ContactCloud bound = new BindingTVTask(context, token).BindingTV(ApiAction.BINDCONTACTPERSON, TV, "tv-pw", null).result;
        assertEquals("Living room", bound.getUserName());

        // Only TV was bound, so the list holds just that one entry with its number.
        List<ContactCloud> tvs = new GetBindingTVListTask(context, token, ApiAction.GETBINDCONTACTS, 0, 200).run();
        assertEquals(1, tvs.size());
        assertEquals(TV, tvs.get(0).getPhoneNum());
    }

    @Test
    public void aBindingAnswerCutOffMidwayIsAFailure() {
        ApiServer server = ApiServer.get();
        // Numbers of their own, apart from PHONE and TV, so this binding does not mix with the
        // other test's accounts.
        server.addAccount("0086", "13600136087", "pw", "Lu");
        server.addAccount("0086", "13600136088", "tv-pw", "Kitchen");
        final ApiServer.Endpoint real = server.endpoint("BindContactPerson");
        // the answer breaks off as its contact begins
        server.register("BindContactPerson", req -> {
            // String.valueOf turns a null answer into the text "null" rather than throwing.
            String whole = String.valueOf(real.handle(req));
            // Keeps everything up to and including the last '{': for {"r":0,"c":{"n":1}} this
            // leaves {"r":0,"c":{, an object opened and never closed.
            return whole.substring(0, whole.lastIndexOf('{') + 1);
        });
        try {
            assertNotNull(new BindingTVTask(context, server.tokenFor("13600136087")).BindingTV(
                    ApiAction.BINDCONTACTPERSON, "13600136088", "tv-pw", null).exception);
        } finally {
            // The real handler goes back in the finally block, so the cut one never outlives this
            // test, even when the assertion fails.
            server.register("BindContactPerson", real);
        }
    }
}
