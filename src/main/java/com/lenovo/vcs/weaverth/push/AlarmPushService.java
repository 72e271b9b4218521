/*
 * Keeps a repeating wake-up alarm that fires AlarmPushReceiver at an interval read from
 * configuration. startAlarm starts the service, and onCreate reads the interval and schedules the
 * alarm once per service instance. onDestroy cancels the alarm with an equal PendingIntent.
 */
package com.lenovo.vcs.weaverth.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.config.ConfigManager;

public class AlarmPushService extends Service {

    /**
     * Two hours in milliseconds, used only until onCreate replaces interval with the configured
     * value.
     */
    private final long defaultInterval = 2 * 60 * 60 * 1000;
    private final String pullRateKey = "pull_rate";
    private long interval = defaultInterval;

    private void scheduleAlarm() {
        Logger.info("AlarmPushService", "sendAlarmPushBroadcast");
        Intent intent = new Intent(this, AlarmPushReceiver.class);
        // Request code 0 with the same receiver intent gives a PendingIntent equal to the one
        // cancelled in onDestroy. Scheduling again therefore replaces the existing alarm rather
        // than adding a second one.
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first firing comes one full interval from now, not at once, and RTC_WAKEUP wakes the
        // device from sleep for it.
        long firstTime = System.currentTimeMillis() + interval;
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, interval,
                pIntent);
    }

    public static void startAlarm(Context context) {
        Logger.info("AlarmPushService", "startAlarmService");
        Intent serviceIntent = new Intent(context, AlarmPushService.class);
        context.startService(serviceIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // pull_rate is in hours and defaults to 2; for example, 3 gives 3 * 60 * 60 * 1000 =
        // 10800000 ms.
        int configHour = ConfigManager.getInstance(this).getIntConfig(
                pullRateKey, 2);
        interval = configHour * 60 * 60 * 1000;
        Logger.debug("AlarmPushService", "interval time has set :" + interval
                + ", configHour = " + configHour);
        scheduleAlarm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        startForeground(0, null);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and schedules the alarm again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent(this, AlarmPushReceiver.class);
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.cancel(pIntent);
        stopForeground(false);
    }
}
