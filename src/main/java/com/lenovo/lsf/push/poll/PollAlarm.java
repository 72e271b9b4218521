/*
 * Schedules and cancels a one-shot AlarmManager wake-up that starts the internal START_ALL_SERVICE
 * service intent. schedulePoll picks the delay from the registry's configured minutes, the screen
 * state, the network type and whether a real-time app is registered, and cancelPoll removes that
 * alarm. Both use one cached PendingIntent, so they set and cancel the same alarm, and all three
 * methods are synchronized on the class.
 */
package com.lenovo.lsf.push.poll;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.PushRegistry;
import com.lenovo.lsf.push.registry.PushUtil;

final public class PollAlarm {
    private static String logTag = "PushAlarmProxy";
    /**
     * Built on first use and kept for the rest of the process, so scheduling and cancelling always
     * pass the same PendingIntent.
     */
    private static PendingIntent pollIntent = null;

    /**
     * Update AlarmManager for message pull task.
     *
     * @param context
     */
    public static synchronized void schedulePoll(Context context) {

        long DEFAULT_POLL_MINUTES = 60L;
        long pollMinutes = com.lenovo.lsf.push.PushRegistry.getPollMinutes(context);
        // Out-of-range settings: above 60 the configured value also becomes the fallback, so it
        // applies in every state; below 1 the fast interval becomes 5 and the fallback stays 60.
        // Example: 0 gives 5 on screen-on wifi and 60 otherwise, while 120 gives 120 in every
        // case.
        if (pollMinutes < 1 || pollMinutes > 60) {
            if (pollMinutes > 60) {
                DEFAULT_POLL_MINUTES = pollMinutes;
            } else {
                pollMinutes = 5L;
            }
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The configured interval only applies with the screen on over wifi, or for real-time apps.
        if ((!pm.isScreenOn() || !"wifi".equals(PushUtil.getNetworkType(context))) && !PushRegistry.isRealTimeApp(context)) {
            pollMinutes = DEFAULT_POLL_MINUTES;
        }

        PushLog.debug(context, logTag, "Poll alarm minutes = " + pollMinutes);

        // The next time to wake system up.
        long futureTime = System.currentTimeMillis() + (pollMinutes * 60000L);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = getPollIntent(context);
        // set() replaces any earlier alarm with the same PendingIntent, so each call moves the
        // single pending wake-up instead of adding another one.
        alarmManager.set(PushRegistry.getAlarmType(context), futureTime, pendingIntent);

    }

    /**
     * Cancel update message pull task by AlarmManager.
     *
     * @param context
     */
    public static synchronized void cancelPoll(Context context) {
        PushLog.debug(context, logTag, "cancelPollAlarm.");
        PendingIntent pendingIntent = getPollIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Matches the alarm by the same PendingIntent that schedulePoll used; if no alarm is
        // pending, nothing changes.
        alarmManager.cancel(pendingIntent);
    }

    private static synchronized PendingIntent getPollIntent(Context context) {
        if (pollIntent == null) {
            Intent poll = AppUtil.createInternalIntent(context, "com.lenovo.lsf.intent.internal.START_ALL_SERVICE");
            // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
            // reused with this intent's extras.
            pollIntent = PendingIntent.getService(context, 0, poll, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pollIntent;
    }
}
