package com.lenovo.vcs.weaverth.profile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.parse.task.ThirdPartyLoginTask;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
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
 * Job 7, server leg: the token a QQ or Weibo sign-in hands the app's listener is sent with the
 * app's ThirdPartyLoginTask (account source 6 QQ, 5 Weibo) and signs in an account there. From the
 * login screen after the start's temporary login, the QQ account is stored, in place of the
 * temporary one, when the login-finish broadcast goes; its WeChat button signs in the WeChat user's
 * account.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(context).sync();
    }

    private Response<AccountInfo> signIn(String token, int accountSrc, String uid) {
        return new ThirdPartyLoginTask(context, token).login(token, accountSrc, uid);
    }

    /** A QQ sign-in through the SDK, its token sent as the app sends it. */
    private Response<AccountInfo> signInWithQq() {
        final JSONObject[] answer = new JSONObject[1];
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Tencent.createInstance("YOUR_QQ_APP_ID", activity).login(activity, "get_user_info", new IUiListener() {
            public void onComplete(Object response) {
                answer[0] = (JSONObject) response;
            }

            public void onError(UiError error) {
            }

            public void onCancel() {
            }
        });
        return signIn(answer[0].optString("access_token"), 6, answer[0].optString("openid"));
    }

    @Test
    public void qqTokenSignsInTheSameAccountEachTime() {
        Response<AccountInfo> first = signInWithQq();
        Response<AccountInfo> again = signInWithQq();

        assertNull(first.exception);
        assertNotNull(first.result.getToken());
        assertEquals(first.result.getUserId(), again.result.getUserId());
        assertNotEquals(first.result.getToken(), again.result.getToken());
    }

    @Test
    public void qqSignInAfterTheTemporaryLoginIsStoredWhenTheLoginFinishes() throws Exception {
        Application app = (Application) context;
        AccountServiceImpl accounts = new AccountServiceImpl(app);
        try {
            // the temporary login keeps the device's password on external storage
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            WeaverLoginService.loginTemporary(app);
            AccountSwitchTest.await(app, () -> accounts.getCurrentAccount() != null);
            String temporary = accounts.getCurrentAccount().getUserId();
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
            AccountSwitchTest.await(app, () -> !finished.isEmpty());

            String qq = accounts.getCurrentAccount().getUserId();
            assertNotEquals(temporary, qq);
            assertEquals(LoginStatus.LOGIN_HTTP_PASS + " " + qq, finished.get(0));
        } finally {
            AccountSwitchTest.signOut(app);
        }
    }

    @Test
    public void weChatSignInFromTheLoginScreenSignsInItsAccount() throws Exception {
        Application app = (Application) context;
        AccountServiceImpl accounts = new AccountServiceImpl(app);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.lv_login).findViewById(R.id.btn_login).performClick();
            AccountSwitchTest.await(app, () -> accounts.getCurrentAccount() != null);

            assertEquals("user" + ThirdPartyTokens.uid(ThirdPartyTokens.WECHAT), accounts.getCurrentAccount().getName());
        } finally {
            AccountSwitchTest.signOut(app);
        }
    }

    @Test
    public void tokenOfAnotherSourceOrForgedIsRefused() {
        final Bundle[] values = new Bundle[1];
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        WeiboAuth auth = new WeiboAuth(activity, new WeiboAuth.AuthInfo(activity, "key", "https://x/", "email"));
        new SsoHandler(activity, auth).authorize(new WeiboAuthListener() {
            public void onComplete(Bundle v) {
                values[0] = v;
            }

            public void onWeiboException(WeiboException e) {
            }

            public void onCancel() {
            }
        });
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values[0]);

        assertNull(signIn(token.getToken(), 5, token.getUid()).exception);
        assertEquals("ERROR_00201", signIn(token.getToken(), 6, token.getUid()).exception.getErrorCode());
        assertEquals("ERROR_00201", signIn("forged", 5, token.getUid()).exception.getErrorCode());
    }
}
