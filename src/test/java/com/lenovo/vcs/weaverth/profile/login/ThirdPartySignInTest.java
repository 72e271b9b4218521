package com.lenovo.vcs.weaverth.profile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.api.ApiServer;
import stub.api.ThirdPartyTokens;

/**
 * From the login screen after the start's temporary login, the QQ account is stored, in
 * place of the temporary one, when the login-finish broadcast goes; its WeChat button signs in the
 * WeChat user's account.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
    /**
     * Set in setUp to the Robolectric application; both tests cast it to Application for the
     * account service and for registering the receiver.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Config is reset, then the stub server started, then config synced, so each test starts
        // from the same state.
        ConfigReset.reset();
        ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(context).sync();
    }

    @Test
    public void qqSignInAfterTheTemporaryLoginIsStoredWhenTheLoginFinishes() throws Exception {
        Application app = (Application) context;
        AccountServiceImpl accounts = new AccountServiceImpl(app);
        try {
            // the temporary login keeps the device's password on external storage
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            WeaverLoginService.loginTemporary(app);
            // The temporary login finishes asynchronously; reading the account before it is stored
            // would give null.
            AccountSwitchTest.await(app, () -> accounts.getCurrentAccount() != null);
            String temporary = accounts.getCurrentAccount().getUserId();
            // The receiver records the login status together with the account current at delivery
            // time. This proves the QQ account is already stored when the finish broadcast goes,
            // not stored later.
            List<String> finished = new ArrayList<String>();
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    AccountDetailInfo now = accounts.getCurrentAccount();
                    finished.add(((LoginStatus) intent.getSerializableExtra("loginstatus")).status + " "
                            + (now == null ? null : now.getUserId()));
                }
            }, new IntentFilter("com.lenovo.vcs.phone.weaverth.login.finish"));

            Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.qq_login).performClick();
            // Only the first finish broadcast is checked.
            AccountSwitchTest.await(app, () -> !finished.isEmpty());

            String qq = accounts.getCurrentAccount().getUserId();
            // The QQ account must replace the temporary one, not sit beside it.
            assertNotEquals(temporary, qq);
            assertEquals(LoginStatus.LOGIN_HTTP_PASS + " " + qq, finished.get(0));
        } finally {
            // Sign out in finally so a failed assertion does not leave an account for the next
            // test.
            FeedAccount.signOut(app);
        }
    }

    @Test
    public void weChatSignInFromTheLoginScreenSignsInItsAccount() throws Exception {
        Application app = (Application) context;
        AccountServiceImpl accounts = new AccountServiceImpl(app);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // btn_login is looked up inside lv_login, so only the button in that container is
            // clicked.
            login.findViewById(R.id.lv_login).findViewById(R.id.btn_login).performClick();
            AccountSwitchTest.await(app, () -> accounts.getCurrentAccount() != null);

            // The expected name is "user" followed by the stub's WeChat uid; uid X gives "userX".
            assertEquals("user" + ThirdPartyTokens.uid(ThirdPartyTokens.WECHAT), accounts.getCurrentAccount().getName());
        } finally {
            FeedAccount.signOut(app);
        }
    }
}
