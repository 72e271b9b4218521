package com.lenovo.vcs.weaverth.profile.persion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.profile.AccountDetailActivity;
import com.lenovo.vcs.weaverth.profile.login.AccountSwitchTest;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.parse.task.AccountDetailTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

/**
 * From the account detail screen, the name and the WeChat number edited on their
 * screens are saved (as NewSetSelfDetailOp sends them), come back in the account detail the
 * profile screens load (AccountDetailTask) and leave the other details as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsTest {
    private static final String PHONE = "13600136081";

    private Context context;
    private String token;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer server = ApiServer.start();
        // The account and the token belong to the same phone, so load() reads back the account the
        // screens edit.
        server.addAccount("0086", PHONE, "pw", "Fu");
        token = server.tokenFor(PHONE);
        context = RuntimeEnvironment.getApplication();
        // A failed sync stops the test here rather than in a later screen.
        assertTrue(ConfigManager.getInstance(context).sync());
    }

    /**
     * Reads the account detail straight from the server through the same task the profile screens
     * use. The result does not depend on what a screen shows.
     */
    private AccountDetailInfo load() {
        return new AccountDetailTask(context, token, ApiAction.ACCOUNT_DETAIL_INFO, null, null, null).execute();
    }

    /**
     * Clicks a row and builds whatever screen it started for result. The class is resolved through
     * the package manager, so the test follows the manifest rather than naming the editor.
     */
    private Activity edit(Activity detail, int row) throws Exception {
        detail.findViewById(row).performClick();
        Intent it = shadowOf(detail).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(Class.forName(it.resolveActivity(context.getPackageManager())
                .getClassName()).asSubclass(Activity.class), it).setup().get();
    }

    @Test
    public void nameAndWeChatNumberEditedOnTheirScreensKeepTheGender() throws Exception {
        // Gender is fixed on the server first, so the last assertion shows the two edits left it
        // unchanged.
        ApiServer.get().accounts.byPhone(PHONE).gender = 0;
        FeedAccount.signIn(context, PHONE, "Fu");
        try {
            Activity detail = Robolectric.buildActivity(AccountDetailActivity.class).setup().get();
            Activity name = edit(detail, R.id.rl_accountname);
            ((TextView) name.findViewById(R.id.shakeEditText)).setText("Fu Wen");
            name.findViewById(R.id.tv_send).performClick();
            // Wait until the server has the new name before opening the second editor, so the two
            // saves never overlap.
            AccountSwitchTest.await((Application) context, () -> "Fu Wen".equals(load().getName()));
            Activity weixin = edit(detail, R.id.rl_weixin_num);
            ((TextView) weixin.findViewById(R.id.et_weixin_num)).setText("fu-wx");
            weixin.findViewById(R.id.rl_save).performClick();
            AccountSwitchTest.await((Application) context, () -> "fu-wx".equals(load().getWebChatNo()));

            assertEquals("Fu Wen", load().getName());
            assertEquals("fu-wx", load().getWebChatNo());
            assertEquals(0, load().getGender());
        } finally {
            FeedAccount.signOut(context);
        }
    }
}
