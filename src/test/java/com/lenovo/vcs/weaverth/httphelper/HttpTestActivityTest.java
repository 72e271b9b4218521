package com.lenovo.vcs.weaverth.httphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheCoreManager;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

/**
 * Issue 15 job 7: the relation screen's "Go" button opens the HTTP test screen, whose anonymous
 * list button shows the stand-in server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTestActivityTest {
    private Application app;

    @Before
    public void signIn() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(app).sync();
        AccountDetailInfo account = new AccountDetailInfo();
        account.setUserId(server.addAccount("86", "13700000157", "pw", "Http"));
        account.setMobileNo("13700000157");
        account.setToken(server.tokenFor("13700000157"));
        CacheCoreManager.getInstance(app).switchAccount(account);
        LoginStatus ls = new LoginStatus();
        ls.passport = "13700000157";
        ls.passwd = "pw";
        ls.is_lenovo = 0;
        ls.token = account.getToken();
        ls.status = LoginStatus.LOGIN_SUCCESS;
        new CacheShell(app).getLoginStatusCache().insert(ls);
    }

    @After
    public void signOut() {
        CacheCoreManager.getInstance(app).switchAccount(null);
        new CacheShell(app).getLoginStatusCache().delete(null);
        ActivityStack.getInstance().clear();
    }

    private Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.resolveActivity(app.getPackageManager())
                .getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void goOpensTheTestScreenWhichShowsTheAnswer() throws Exception {
        // as the relation list opens it
        Activity relation = open(new Intent("com.lenovo.vcs.weaverth.relation.ui.chain.RelationActivity"));
        relation.findViewById(R.id.btn_gotoTest).performClick();
        Activity test = open(shadowOf(relation).getNextStartedActivity());
        assertEquals(HttpTestActivity.class, test.getClass());

        TextView result = (TextView) test.findViewById(R.id.http_tv);
        test.findViewById(R.id.http_btn_anon_female_list).performClick();
        assertEquals("waiting...", result.getText().toString());
        for (int i = 0; i < 200 && !result.getText().toString().startsWith("action"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result.getText().toString(), result.getText().toString().startsWith("action = 1\n200\n"));
    }
}
