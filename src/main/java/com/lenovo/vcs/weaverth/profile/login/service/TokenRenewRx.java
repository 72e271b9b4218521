/*
 * Keeps a login token renewed about once a day. In the app's main process, scheduleRenew and
 * cancelRenew only send intents to a renew service in the same package. In any other process they
 * arm or disarm a repeating alarm whose broadcast comes back to onReceive. onReceive then starts a
 * background thread that asks AccountServiceImpl for a new token. The static fields hold the last
 * renewal time, whether the alarm is armed, and the single worker thread; they live per process
 * and start fresh whenever the process does.
 */
package com.lenovo.vcs.weaverth.profile.login.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lenovo.vcs.weaverth.cloud.impl.AccountServiceImpl;
import com.lenovo.vcs.weaverth.util.CommonUtil;
import com.lenovo.vctl.weaverth.common.log.LogRecorder;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AccountDetailInfo;
import com.lenovo.vctl.weaverth.model.AccountInfo;

public class TokenRenewRx extends BroadcastReceiver {

    /**
     * Elapsed-realtime millis of the last successful renewal. A value of -1 means no renewal has
     * happened, or the schedule was cancelled.
     */
    static long lastRenewTime = -1;

    /**
     * Holds the one worker thread, so overlapping alarms or schedule calls never run two renewals
     * at once.
     */
    private static Thread renewThread = null;

    /**
     * Set once the alarm is armed, so later scheduleRenew calls skip re-arming until cancelRenew
     * clears it.
     */
    private static boolean alarmScheduled = false;

    public static synchronized void scheduleRenew(Context context) {
        String prcName = CommonUtil.getCurProcessName(context);
        if (prcName == null) {
            return;
        }
        // In the main process the work is handed over to the renew service
        if (prcName.equals(context.getPackageName())) {
            context.startService(new Intent(
                    "com.lenovo.vctl.weaverth.action.renewtoken")
                    .setPackage(context.getPackageName()));
        } else {
            Logger.d("TokenRenewRx", "schedulerenew");

            if (!alarmScheduled) {
                Logger.d("TokenRenewRx", "start PendingIntent StartTime");
                // The first alarm fires 86,400,000 ms (24 h) from now and then repeats every 24 h.
                // ELAPSED_REALTIME does not wake the device, so a missed alarm is delivered at the
                // next wake.
                long startTime = SystemClock.elapsedRealtime()
                        + 86400000L;

                AlarmManager am = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                // Cancelling first drops any earlier alarm that matches the same broadcast intent,
                // leaving exactly one repeating alarm.
                am.cancel(getRenewIntent(context));
                am.setRepeating(
                        AlarmManager.ELAPSED_REALTIME,
                        startTime, 86400000L,
                        getRenewIntent(context));

                alarmScheduled = true;
            }

            // Renew right away if the last renewal is more than a day old
            if (SystemClock.elapsedRealtime() - lastRenewTime > 86400000L
                    && lastRenewTime != -1) {
                AccountServiceImpl accountService = new AccountServiceImpl(context);
                AccountDetailInfo accountInfo = accountService.getCurrentAccount();
                if (accountInfo == null) {
                    return;
                }
                startRenewThread(accountInfo, context);
            }
        }
    }

    private static void startRenewThread(final AccountInfo accountInfo, final Context context) {
        // While a renewal thread is still alive, this call does nothing.
        if (renewThread == null || !renewThread.isAlive()) {
            renewThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    AccountServiceImpl accountService = new AccountServiceImpl(context);
                    AccountDetailInfo account = accountService.getCurrentAccount();
                    // The token comes from a fresh account read, while the isLenovo check below
                    // uses the account passed in by the caller.
                    String oldToken = account == null ? null : account.getToken();
                    Logger.d("TokenRenewRx", "start to renew token");

                    if (oldToken != null) {
                        if (accountInfo.getIsLenovo() == 0) {
                            try {
                                String newToken = new AccountServiceImpl(context)
                                        .getNewToken(oldToken).value;
                                Logger.d("TokenRenewRx", "New Weaver Token received");
                                // Updated only on success, so a failed or skipped renewal is
                                // retried at the next alarm.
                                lastRenewTime = SystemClock.elapsedRealtime();
                            } catch (Exception e) {
                                Logger.d("TokenRenewRx",
                                        "failed to renew: " + e.getMessage());
                            }
                        }
                    }
                    Logger.d("TokenRenewRx", "lasttime is " + lastRenewTime);
                    Logger.d("TokenRenewRx", "SystemClock.elapsedRealtime() is " + SystemClock.elapsedRealtime());
                    // When no renewal has ever succeeded this is uptime plus 1.
                    long lastReq = SystemClock.elapsedRealtime() - lastRenewTime;
                    Logger.d("TokenRenewRx", "---------- is " + lastReq);
                }
            });
            renewThread.setName("token renewer");
            renewThread.start();
        }
    }

    public static synchronized void cancelRenew(Context context) {
        String prcName = CommonUtil.getCurProcessName(context);
        if (prcName == null) {
            return;
        }
        if (prcName.equals(context.getPackageName())) {
            context.startService(new Intent(
                    "com.lenovo.vctl.weaverth.action.renewtoken.disable")
                    .setPackage(context.getPackageName()));
            return;
        }

        Logger.d("TokenRenewRx", "cancelschedule");
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(getRenewIntent(context));
        // Clearing both fields lets the next scheduleRenew re-arm the alarm and suppresses its
        // immediate renewal.
        alarmScheduled = false;
        lastRenewTime = -1;
    }

    private static PendingIntent getRenewIntent(Context context) {
        Logger.d("TokenRenewRx", "start PendingIntent getToken");
        // Request code 0 and the fixed action make every call return an equal PendingIntent, which
        // is what lets cancel match the armed alarm.
        return PendingIntent.getBroadcast(context, 0, new Intent(
                "com.lenovo.vctl.weaverth.phone.service.TokenRenewRx"),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("TokenRenewRx", "TokenRenewRx onReceive");
        String action = intent.getAction();
        AccountServiceImpl accountService = new AccountServiceImpl(context);
        AccountDetailInfo accountInfo = accountService.getCurrentAccount();

        if ("com.lenovo.vctl.weaverth.phone.service.TokenRenewRx".equals(action)) {
            // With lastRenewTime at -1, an uptime of 90,000,000 ms gives 90,000,001 > 86,400,000,
            // so renewal runs. After only one hour of uptime it does not.
            if (accountInfo != null && SystemClock.elapsedRealtime() - lastRenewTime > 86400000L) {
                LogRecorder.write("TokenRenewRx",
                        "backgrounddata.enable:" + true);
                startRenewThread(accountInfo, context);
            }
        } else {
            // Any other broadcast re-syncs the schedule: it is kept while an account is logged in
            // and torn down otherwise.
            if (accountInfo != null) {
                TokenRenewRx.scheduleRenew(context);
            } else {
                TokenRenewRx.cancelRenew(context);
            }
        }
    }
}
