package com.lenovo.vcs.weaverth.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.push.handler.CommonPushHandler;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.config.ConfigReset;
import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import stub.api.ApiServer;
import stub.api.NoticeApi;

/**
 * The pull alarm that the start sets fires with no one signed in, the notice the
 * server holds shows as a notification, and tapping it opens the notify page at the notice's link.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPullTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        ConfigReset.reset();
        ApiServer.start();
        app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigManager.getInstance(app).sync());
        // The pull must work with no one signed in.
        FeedAccount.signOut(app);
        // Cleared so this test builds its own NotificationCenter instead of reusing one left by an
        // earlier test.
        ReflectionHelpers.setStaticField(NotificationCenter.class, "instance", null);
    }

    @After
    public void tearDown() {
        // Drops screens this test opened, so later tests do not find them on the stack.
        ActivityStack.getInstance().clear();
    }

    @Test
    public void pulledNoticeShowsAndOpensTheNotifyPage() throws Exception {
        // The notice's open intent names the notify page in "action"; "extralist" carries the link
        // and title that page shows.
        JSONObject opens = new JSONObject().put("ittype", 0)
                .put("action", "com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity")
                .put("extralist", new JSONObject().put("YunYingURL", "http://news.example/7")
                        .put("WebViewTitle", "News"));
        NoticeApi.queue(1, "New!", "Weekly news", "Seven things", opens);

        // as WeaverRoot starts it
        AlarmPushService.startAlarm(app);
        // Other services may have been started before, so skip ahead to AlarmPushService. If it
        // was never started, the loop reaches null and throws.
        Intent started = shadowOf(app).getNextStartedService();
        while (!AlarmPushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Creating the service is what schedules the repeating alarm read below.
        Robolectric.buildService(AlarmPushService.class, started).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Two hours: 2 * 3,600,000 ms = 7,200,000 ms.
        assertEquals(2 * 3600000L, alarm.interval);

        // The alarm is fired by handing its saved intent to the receiver, not by advancing the
        // clock.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new AlarmPushReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The pull finishes off the test thread. Poll up to 200 x 20 ms = 4 s, idling the main
        // looper each round so posted work runs.
        for (int i = 0; i < 200 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Weekly news", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Seven things", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        // The tap intent is limited to this app's package, and the manifest must route it to
        // NotiReceiver.
        assertEquals(app.getPackageName(), tapped.getPackage());
        assertEquals(NotiReceiver.class.getName(), app.getPackageManager()
                .queryBroadcastReceivers(tapped, 0).get(0).activityInfo.name);
        new NotiReceiver().onReceive(app, tapped);
        // Handling the tap removes the notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        Intent page = shadowOf(app).getNextStartedActivity();
        ComponentName target = page.resolveActivity(app.getPackageManager());
        assertNotNull(target);
        Activity notify = Robolectric.buildActivity(
                Class.forName(target.getClassName()).asSubclass(Activity.class), page).setup().get();
        assertEquals("News", ((TextView) notify.findViewById(R.id.edit_title)).getText().toString());
        assertEquals("http://news.example/7",
                shadowOf((WebView) notify.findViewById(R.id.set_notify_webview)).getLastLoadedUrl());
    }

    @Test
    public void pushedNoticeWithoutExtrasShows() throws Exception {
        JSONObject opens = new JSONObject().put("ittype", 0)
                .put("action", "com.lenovo.vcs.weaverth.dialog.chat.notifaction.NotifyActivity");
        // A notice with no "extralist" must still show. The tap intent wraps the notice's open
        // intent under the "intent" extra.
        new CommonPushHandler().postHandle(new JSONObject().put("extraInfo", new JSONObject()
                .put("title", "Weekly news").put("content", "Seven things").put("isring", false)
                .put("intent", opens)).toString(), null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read with no wait, so this path must post the notification before postHandle returns.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Weekly news", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(opens.getString("action"), ((Intent) tapped.getParcelableExtra("intent")).getAction());
    }
}
