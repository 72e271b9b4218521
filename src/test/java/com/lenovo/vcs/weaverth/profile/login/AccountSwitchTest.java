package com.lenovo.vcs.weaverth.profile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.cache.service.CacheShell;
import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.integration.MainActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.LoginActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.SwitchAccountActivity;
import com.lenovo.vcs.weaverth.profile.login.activity.SwitchLoginUtil;
import com.lenovo.vcs.weaverth.profile.login.service.WeaverLoginService;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stub.api.ApiServer;
import stub.api.LoginApi;

/**
 * Switch account, change of number (with phone binding) and log out, each screen opened
 * with the Intent the app's own code builds, against the stand-in server; the login prize's
 * binding of a number already in use says so, and a Weibo account draws the prize once it has bound
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchTest {
    private Application app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        server = ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance(app).sync();
    }

    @After
    public void tearDown() {
        // the caches and the activity stack are process-wide: nothing signed in carries on
        FeedAccount.signOut(app);
        // The remembered last login is kept apart from the account, so signOut alone would leave
        // it for the next test.
        SwitchLoginUtil.deleteLastLogin(app);
    }

    /** Builds the screen the manifest resolves the intent to. */
    private Activity open(Intent it) throws Exception {
        // The class is whatever the manifest maps the intent to, so a changed action or manifest
        // entry fails here.
        String name = it.resolveActivity(app.getPackageManager()).getClassName();
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), it).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the login service the app starts and the main looper until done holds. */
    public static void await(Application app, Callable<Boolean> done) throws Exception {
        // At most 200 rounds of about 50 ms, roughly ten seconds; done is checked before each
        // round, and the loop returns without failing, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.call(); i++) {
            // Robolectric only records started services: every queued start is taken,
            // WeaverLoginService is run, and any other is dropped.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                ResolveInfo r = app.getPackageManager().resolveService(s, 0);
                if (r != null && WeaverLoginService.class.getName().equals(r.serviceInfo.name)) {
                    // Each start gets a fresh service instance, created and then given start id 1.
                    Robolectric.buildService(WeaverLoginService.class, s).create().startCommand(0, 1);
                }
            }
            // The sleep lets the service's background work move on; idling then runs the results
            // it posted to the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Intent next(Activity from) throws Exception {
        Intent[] it = new Intent[1];
        // The one-slot array carries the intent out of the lambda; this waits until the screen
        // starts another one.
        await(app, () -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
        return it[0];
    }

    @Test
    public void switchSignsInTheLastAccountAndKeepsThisOneToSwitchBack() throws Exception {
        String me = FeedAccount.signIn(app, "13500135021", "Ada");
        String other = server.addAccount("0086", "13500135022", "pb", "Bea");
        // Saved as the last login, so the switch screen offers the other account.
        SwitchLoginUtil.saveLoginInfo(app, "13500135022", "pb", other, null);

        Activity sw = open(new Intent(SwitchAccountActivity.action));
        assertEquals(other, text(sw, R.id.accountIDOther));
        sw.findViewById(R.id.switchAccount1).performClick();
        open(next(sw));
        // After the switch, the account just left becomes the last login, ready to switch back to.
        await(app, () -> me.equals(SwitchLoginUtil.getLastLoginid(app)));

        assertEquals(other, new AccountServiceImpl(app).getCurrentAccount().getUserId());
        assertEquals("13500135021", SwitchLoginUtil.getLastLoginPassport(app));
    }

    @Test
    public void firstLoginOffersAChangeOfNumberThatBindsByCheckCode() throws Exception {
        FeedAccount.signIn(app, "13500135031", "Cal");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountInfo info = new AccountInfo();
        // A first login is what makes the screen offer the change of number.
        info.setIsFirstLogin(1);
        info.setMobileNo("13500135031");
        login.afterLotteryAction(info);
        Activity change = open(next(login));
        assertEquals("13500135031", text(change, R.id.login_change_number));

        change.findViewById(R.id.button_login_change).performClick();
        Activity binding = open(next(change));
        ((TextView) binding.findViewById(R.id.input_phone)).setText("13500135032");
        binding.findViewById(R.id.bt_next).performClick();
        Activity check = open(next(binding));
        ((TextView) check.findViewById(R.id.input_check_code)).setText("12");
        check.findViewById(R.id.phone_create_account_next_btn).performClick();
        assertEquals(app.getString(R.string.phone_check_code_local_fail), text(check, R.id.tv_error));
        ((TextView) check.findViewById(R.id.input_check_code)).setText(LoginApi.lastCheckCode("0086", "13500135032"));
        check.findViewById(R.id.phone_create_account_next_btn).performClick();
        AccountServiceImpl accounts = new AccountServiceImpl(app);
        // The current account takes the new number once the binding with the real code succeeds.
        await(app, () -> "13500135032".equals(accounts.getCurrentAccount().getMobileNo()));

        assertEquals(1, accounts.getCurrentAccount().getIsBinded());
    }

    @Test
    public void prizeBindingOfANumberInUseSaysSo() throws Exception {
        FeedAccount.signIn(app, "13500135051", "Eli");
        server.addAccount("0086", "13500135052", "pf", "Taken");
        Activity bind = open(new Intent("com.lenovo.vcs.weaverth.profile.login.activity.start.LoginPrizeBindActivity"));
        ((TextView) bind.findViewById(R.id.input_phone)).setText("13500135052");
        bind.findViewById(R.id.bt_get_smscode).performClick();
        String inUse = app.getString(R.string.phone_bind_account_fail_mobile_exist);
        // Waits for the error, then asserts it, since await gives up without failing.
        await(app, () -> inUse.equals(text(bind, R.id.tv_error)));

        assertEquals(inUse, text(bind, R.id.tv_error));
    }

    @Test
    public void weiboAccountDrawsThePrizeAfterBindingANumber() throws Exception {
        // signed in with Weibo, an account with no number is offered the login prize
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weibo_login).performClick();
        Activity prize = open(next(login));
        prize.findViewById(R.id.tv_get_prize).performClick();
        Activity bind = open(next(prize));
        ((TextView) bind.findViewById(R.id.input_phone)).setText("13500135061");
        bind.findViewById(R.id.bt_get_smscode).performClick();
        // The code exists only after the server has handled the SMS request, so the field is
        // filled only then.
        await(app, () -> LoginApi.lastCheckCode("0086", "13500135061") != null);
        ((TextView) bind.findViewById(R.id.input_check_code)).setText(LoginApi.lastCheckCode("0086", "13500135061"));
        bind.findViewById(R.id.bt_bind).performClick();

        // The default is false, so a missing extra fails.
        assertTrue(next(bind).getBooleanExtra("success", false));
    }

    @Test
    public void logoutAfterConfirmingLeavesNoAccountAndClosesTheScreens() throws Exception {
        FeedAccount.signIn(app, "13500135041", "Dot");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity settings = open(new Intent("com.lenovo.vcs.weaverth.profile.start.AccountSettingActivity"));
        settings.findViewById(R.id.rl_logout).performClick();
        // The right-hand button of the confirmation dialog confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(new AccountServiceImpl(app).getCurrentAccount());
        // The login status cache records that this logout was done by hand.
        assertEquals(1, new CacheShell(app).getLoginStatusCache().query(0).get(0).manuallylogout);
        // The logout closes the navigation as well as the settings screen.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
