/*
 * Tests drive reminder operations through RemindManager's singleton and observe the results in
 * three places: the server list read back through the app's net service, Robolectric's shadow
 * AlarmManager, and the shown notifications and views. Reminder calls complete off the test
 * thread, so each check polls, mostly through await, which also runs main-looper work. An alarm is
 * "fired" by taking it from the shadow and handing its saved intent straight to
 * RemindAlarmReceiver. The receiver is then expected to schedule the next alarm. Every test signs
 * in before it runs and signs out after it.
 */
package com.lenovo.vcs.weaverth.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.vcs.weaverth.cloud.impl.AlertServiceNetImpl;
import com.lenovo.vcs.weaverth.feed.FeedAccount;
import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.remind.alarm.RemindAlarmReceiver;
import com.lenovo.vcs.weaverth.remind.alarm.data.RemindAlarmData;
import com.lenovo.vcs.weaverth.remind.data.RemindManager;
import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.model.AlertInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * A reminder created with an hour's advance notice is stored by the server and set as an
 * alarm an hour before its start; the alarm shows it and sets the next one at the start. A changed
 * reminder is changed on the server, whose list the reminder screen shows when nothing is stored
 * locally; a deleted one leaves the server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindAlarmTest {
    /**
     * Every test signs in with this number, so all of them share one server account.
     */
    private static final String PHONE = "13700000077";
    private Application app;

    @Before
    public void signIn() throws Exception {
        // Read per test, because Robolectric gives each test a new Application.
        app = RuntimeEnvironment.getApplication();
        FeedAccount.signIn(app, PHONE, "Rem");
        // process-wide: made by an earlier test's app
        RemindManager.instance = null;
        ReflectionHelpers.setStaticField(NotificationCenter.class, "instance", null);
    }

    @After
    public void signOut() {
        // Runs after each test, even a failing one, so the next sign-in starts from no account.
        FeedAccount.signOut(app);
    }

    /** The signed-in account's reminder of that title on the server, as the app's net service lists it. */
    private AlertInfo onServer(String title) {
        // Searches the whole list on each call and returns the first title match, so two reminders
        // with one title are not told apart.
        for (AlertInfo a : new AlertServiceNetImpl(app).listAlertInfo(null).value) {
            if (title.equals(a.getAlertTitle())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Waits at most 200 rounds of 20 ms, about 4 s, and idles the main looper each round so posted
     * callbacks run; the final assert fails the test if the condition never held.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void changedRemindShowsFromTheServerAndDeletedLeavesIt() throws Exception {
        AlertInfo info = new AlertInfo();
        info.setAlertTitle("Dentist");
        info.setAlertFriend("Me");
        // Two hours ahead (7200000 ms), so the reminder is still in the future when it is listed
        // and shown.
        info.setAlertStart(System.currentTimeMillis() + 7200000L);
        info.setAlertPeriod(RemindAlarmData.REPEAT_TYPE_NO);
        info.setAlertEarly(RemindAlarmData.EARLY_TYPE_NO);
        RemindManager.getInstance().insertRemind(info, null);
        await(() -> onServer("Dentist") != null);
        // Taken from the server so it carries the ids the server gave it, which the update, the
        // list match and the delete rely on.
        AlertInfo saved = onServer("Dentist");
        saved.setAlertTitle("Dentist at 3");
        RemindManager.getInstance().updateRemind(saved, null);
        // Both parts are needed: the new title must be present, and the old one gone, so the
        // update did not add a second reminder.
        await(() -> onServer("Dentist at 3") != null && onServer("Dentist") == null);

        // nothing stored locally, as on another phone: the screen shows the server's list
        RemindManager.getInstance().processLogout(saved.getMasterId());
        RemindListActivity screen = Robolectric.buildActivity(RemindListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_remind);
        // Returns false while the saved reminder's row is missing, so polling continues until the
        // server list has loaded into the adapter.
        await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                AlertInfo shown = (AlertInfo) list.getAdapter().getItem(i);
                if (shown.getId() == saved.getId()) {
                    return "Dentist at 3".equals(shown.getAlertTitle());
                }
            }
            return false;
        });

        RemindManager.getInstance().deleteRemind(saved, null);
        await(() -> onServer("Dentist at 3") == null);
    }

    @Test
    public void createdRemindFiresAnHourEarlyThenAtItsStart() throws Exception {
        // One hour ahead, so the one-hour-early alarm falls at roughly now.
        long start = System.currentTimeMillis() + 3600000L;
        AlertInfo info = new AlertInfo();
        info.setAlertTitle("Birthday");
        info.setAlertFriend("Mom");
        info.setAlertStart(start);
        info.setAlertPeriod(RemindAlarmData.REPEAT_TYPE_NO);
        // The early types are flags combined with OR, here the hour-early alert together with the
        // alert at the start.
        info.setAlertEarly(RemindAlarmData.EARLY_TYPE_1HOUR | RemindAlarmData.EARLY_TYPE_NO);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        int before = alarms.getScheduledAlarms().size();
        RemindManager.getInstance().insertRemind(info, null);
        // Polls without idling the looper and asserts nothing itself; it only waits for the
        // scheduled count to rise.
        for (int i = 0; i < 200 && alarms.getScheduledAlarms().size() == before; i++) {
            Thread.sleep(20);
        }

        ShadowAlarmManager.ScheduledAlarm early = alarms.getNextScheduledAlarm();
        assertEquals(start - 3600000L, early.triggerAtTime);
        new RemindAlarmReceiver().onReceive(app, shadowOf(early.operation).getSavedIntent());

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The text is the friend and the title joined by a space: "Mom" + " " + "Birthday".
        assertEquals("Mom Birthday", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(start, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void monthlyRemindOnThe31stComesBackToThe31st() throws Exception {
        Calendar start = Calendar.getInstance();
        // A 31st a year ahead stays in the future whatever today is; milliseconds are not reset,
        // but the expected value keeps the same ones.
        start.set(start.get(Calendar.YEAR) + 1, Calendar.JANUARY, 31, 10, 0, 0);
        AlertInfo info = new AlertInfo();
        info.setAlertTitle("Rent");
        info.setAlertFriend("Me");
        info.setAlertStart(start.getTimeInMillis());
        info.setAlertPeriod(RemindAlarmData.REPEAT_TYPE_MONTH);
        info.setAlertEarly(RemindAlarmData.EARLY_TYPE_NO);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        RemindManager.getInstance().insertRemind(info, null);
        // peek leaves the alarm in place for the loop to take.
        await(() -> alarms.peekNextScheduledAlarm() != null);
        // fires on Jan 31, then on the last of February
        for (int i = 0; i < 2; i++) {
            // Each round removes the pending alarm and delivers it, and the receiver schedules the
            // following month's.
            new RemindAlarmReceiver().onReceive(app, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        }
        // Only the month changes, so the expectation is March 31 at 10:00:00. The repeat must
        // return to the 31st, not stay on February's last day.
        start.set(Calendar.MONTH, Calendar.MARCH);
        assertEquals(start.getTimeInMillis(), alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void personPickedOnItsScreenIsTheReminderPerson() {
        Activity detail = Robolectric.buildActivity(RemindDetailActivity.class).setup().get();
        // The click is expected to start the person picker for a result, which the shadow records
        // instead of launching it.
        detail.findViewById(R.id.rl_person).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // Built with the recorded intent, so the picker starts as the detail screen asked.
        Activity persons = Robolectric.buildActivity(RemindPersonSelActivity.class, pick.intent).setup().get();
        persons.findViewById(R.id.rl_father).performClick();
        // Back is what returns the pick: the result intent is read from the picker afterwards.
        persons.onBackPressed();

        // Delivers the picker's result to the detail screen as the system would when the picker
        // closes.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(persons).getResultIntent());
        assertEquals("Father", ((TextView) detail.findViewById(R.id.tv_person)).getText().toString());
    }
}
