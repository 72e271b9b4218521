package com.lenovo.vcs.weaverth.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.integration.MainActivity;
import com.lenovo.vcs.weaverth.integration.PhoneProcessInit;
import com.lenovo.vcs.weaverth.message.MessageManager;
import com.lenovo.vcs.weaverth.profile.home.activity.WeaverRoot;
import com.lenovo.vcs.weaverth.push.handler.CommonPushHandler;
import com.lenovo.vctl.weaverth.model.LoginStatus;
import com.lenovo.vctl.weaverth.push2.PushManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import stub.api.ApiServer;

/**
 * The main process's start runs PhoneProcessInit, whose push handlers then turn a
 * common push notice into a notification; the main screen's login receiver reloads the messages
 * on a successful login only.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {
    private Application app;

    @Before
    public void setUp() {
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        // Both singletons are cleared so state from earlier tests does not carry over.
        ReflectionHelpers.setStaticField(NotificationCenter.class, "instance", null);
        MessageManager.instance = null;
    }

    @After
    public void tearDown() {
        FeedAccount.signOut(app);
    }

    @Test
    public void phoneProcessInitRegistersThePushHandlers() throws Exception {
        // The app's onCreate (main process branch) started the init service.
        Intent init = null;
        // Walks the services queued at startup, stopping at the first PhoneProcessInit. An empty
        // queue leaves init null and fails the check below.
        for (Intent s = shadowOf(app).getNextStartedService(); s != null && init == null;
                s = shadowOf(app).getNextStartedService()) {
            if (PhoneProcessInit.class.getName().equals(s.getComponent().getClassName())) {
                init = s;
            }
        }
        assertNotNull(init);
        // Reset so the init body runs in this test even if an earlier test set the flag.
        ReflectionHelpers.setStaticField(PhoneProcessInit.class, "initialized", false);
        PhoneProcessInit service = Robolectric.buildService(PhoneProcessInit.class, init).create().get();
        // Called on the test thread through reflection, so the handlers are registered when it
        // returns.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, init));
        // Notice type "100", the type the message below carries, must map to CommonPushHandler.
        Map<String, Object> handlers = ReflectionHelpers.getField(PushManager.getManager(), "handlers");
        assertTrue(handlers.get("100") instanceof CommonPushHandler);

        JSONObject notice = new JSONObject().put("msgId", 9).put("title", "Group news")
                .put("content", "Meet at six").put("isring", false)
                .put("intent", new JSONObject().put("action", "x.open").put("extralist", new JSONObject()));
        // noticeType picks the handler; the notice itself travels under "extraInfo".
        PushManager.getManager().processOnlineMessage(
                new JSONObject().put("noticeType", "100").put("extraInfo", notice).toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Poll up to 200 x 20 ms = 4 s for the notification to be posted.
        for (int i = 0; i < 200 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
        }
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Meet at six", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("x.open", ((Intent) shadowOf(shown.contentIntent).getSavedIntent()
                .getParcelableExtra("intent")).getAction());
    }

    @Test
    public void mainScreenReloadsMessagesOnASuccessfulLoginOnly() throws Exception {
        // WeaverRoot starts MainActivity only once the main looper runs. Setting MainActivity up
        // registers the login-finish receiver.
        Activity root = Robolectric.buildActivity(WeaverRoot.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(),
                next.resolveActivity(app.getPackageManager()).getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        final List<Object> events = new ArrayList<Object>();
        MessageManager.getInstance(app).addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                events.add(arg);
            }
        });

        // Status 16 must cause no reload and status 2 must cause one, so the receiver separates
        // them by the status value alone.
        LoginStatus failed = new LoginStatus();
        failed.status = 16;
        app.sendBroadcast(new Intent("com.lenovo.vcs.phone.weaverth.login.finish").putExtra("loginstatus", failed));
        // Delivers the broadcast before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, events.size());

        LoginStatus ok = new LoginStatus();
        ok.status = 2;
        app.sendBroadcast(new Intent("com.lenovo.vcs.phone.weaverth.login.finish").putExtra("loginstatus", ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.size() > 0);
    }
}
