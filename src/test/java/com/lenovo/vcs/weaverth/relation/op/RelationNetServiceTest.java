package com.lenovo.vcs.weaverth.relation.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.api.ApiServer;
import stub.api.ContactsApi;

/**
 * Server leg: adding a friend by number as RelationAddApplyOp does it, an unknown number is
 * refused with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelationNetServiceTest {
    private static final String ME = "13700137001";

    private Context context;
    private String token;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset configuration. A sync that fails stops the setup rather
        // than the test.
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        server.addAccount("0086", ME, "pw", "Ann");
        token = server.tokenFor(ME);
        context = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    /**
     * Only a number is set, as the account id, as an add by number sends it.
     */
    private ContactCloud byNumber(String number) {
        ContactCloud c = new ContactCloud();
        c.setAccountId(number);
        c.setRelationType(-1);
        return c;
    }

    @Test
    public void addOfAnUnknownNumberIsRefusedWithTheServersCode() {
        RelationNetServiceImpl<ContactCloud> net = new RelationNetServiceImpl<ContactCloud>(context, token);

        // insert answers false on refusal and keeps the server's code for getErrorCode.
        assertFalse(net.insert(byNumber("13700137999"), IRelationDataService.OP_TYPE_INSERT));
        assertEquals(ContactsApi.ERROR_NO_USER, net.getErrorCode());
    }
}
