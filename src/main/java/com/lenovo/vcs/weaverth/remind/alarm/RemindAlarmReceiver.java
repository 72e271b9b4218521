/*
 * Runs when an alarm set by RemindAlarmManager goes off. It reads the RemindAlarmData carried in
 * the intent and posts a notification if the alarm is on time. It then moves the data to its next
 * early stage or next repeat period and schedules it again. Each remind thus lives as a chain of
 * single alarms whose state travels in the intent itself.
 */
package com.lenovo.vcs.weaverth.remind.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.push.NotificationCenter;
import com.lenovo.vcs.weaverth.remind.alarm.data.RemindAlarmData;
import com.lenovo.vcs.weaverth.remind.alarm.utils.AlertInfoGenerator;
import com.lenovo.vctl.weaverth.base.util.Log;

import java.util.Calendar;

public class RemindAlarmReceiver extends BroadcastReceiver {

    /**
     * Extra name under which RemindAlarmManager stores the data; both sides must use it.
     */
    public static final String ALARM_KEY = "RemindAlarmManager";

    private static final String TAG = RemindAlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive");

        RemindAlarmData linkUpAlarmData = (RemindAlarmData) intent
                .getParcelableExtra(ALARM_KEY);

        // Without the extra, nothing is shown and no further alarm is set, which ends the chain.
        if (null != linkUpAlarmData) {
            Log.i(TAG, linkUpAlarmData.toString());
            long currentTime = System.currentTimeMillis();
            long alarmTime = linkUpAlarmData.getAlarmTime();
            // Allows 60,000 ms either side of alarmTime. An alarm delivered later than that still
            // advances the chain but posts nothing.
            if (Math.abs(currentTime - alarmTime) <= 60 * 1000) {
                Intent detailIntent = new Intent("com.lenovo.vcs.weaverth.remind.start.RemindDetailActivity");
                detailIntent.putExtra("alert_info",
                        AlertInfoGenerator.remindData2AlertInfo(linkUpAlarmData));
                String contentStr = linkUpAlarmData.getAlertFriend() + " " + linkUpAlarmData.getAlertTitle();
                // The remind id, cut to int, is passed as the notification's id. The text is the
                // friend, a space, then the title.
                NotificationCenter.getInstance(context).notifyIntentMsg((int) linkUpAlarmData.getAlarmId(), detailIntent, contentStr, null, contentStr, true);
            }

            // move to the next early stage, or to the next repeat period
            switch (linkUpAlarmData.getCurrentEarly()) {
                // When the next option of a stage is not listed, control falls into the following
                // case, so the alarm moves to the next listed stage. For example, with early types
                // "16,2" and currentEarly 16, neither 8 nor 4 is listed. The 12HOUR case then sets
                // alarmTime to startTimeChange minus 3,600,000 ms and currentEarly to 2.
                case RemindAlarmData.EARLY_TYPE_1WEEK:
                    boolean oneDay = linkUpAlarmData
                            .hasAlearEarlyStatus(RemindAlarmData.EARLY_TYPE_1DAY);
                    if (oneDay) {
                        long tempTime = linkUpAlarmData.getStartTimeChange()
                                - 24 * 60 * 60 * 1000;
                        linkUpAlarmData.setAlarmTime(tempTime);
                        linkUpAlarmData.setCurrentEarly(RemindAlarmData.EARLY_TYPE_1DAY);
                        break;
                    }
                case RemindAlarmData.EARLY_TYPE_1DAY:
                    boolean twelveHour = linkUpAlarmData
                            .hasAlearEarlyStatus(RemindAlarmData.EARLY_TYPE_12HOUR);
                    if (twelveHour) {
                        long tempTime = linkUpAlarmData.getStartTimeChange()
                                - 12 * 60 * 60 * 1000;
                        linkUpAlarmData.setAlarmTime(tempTime);
                        linkUpAlarmData.setCurrentEarly(RemindAlarmData.EARLY_TYPE_12HOUR);
                        break;
                    }
                case RemindAlarmData.EARLY_TYPE_12HOUR:
                    boolean oneHour = linkUpAlarmData
                            .hasAlearEarlyStatus(RemindAlarmData.EARLY_TYPE_1HOUR);
                    if (oneHour) {
                        long tempTime = linkUpAlarmData.getStartTimeChange()
                                - 60 * 60 * 1000;
                        linkUpAlarmData.setAlarmTime(tempTime);
                        linkUpAlarmData.setCurrentEarly(RemindAlarmData.EARLY_TYPE_1HOUR);
                        break;
                    }
                case RemindAlarmData.EARLY_TYPE_1HOUR:
                    boolean none = linkUpAlarmData
                            .hasAlearEarlyStatus(RemindAlarmData.EARLY_TYPE_NO);
                    // The occurrence's own start time gets an alarm only when EARLY_TYPE_NO is
                    // listed; otherwise the chain skips straight to the next period.
                    if (none) {
                        long tempTime = linkUpAlarmData.getStartTimeChange();
                        linkUpAlarmData.setAlarmTime(tempTime);
                        linkUpAlarmData.setCurrentEarly(RemindAlarmData.EARLY_TYPE_NO);
                        break;
                    }
                // Reached when currentEarly is EARLY_TYPE_NO, which has no case of its own, or any
                // value not handled above, or when no later early stage is listed.
                default:
                    int period = linkUpAlarmData.getAlertRepeatType();
                    if (RemindAlarmData.REPEAT_TYPE_YEAR == period) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(linkUpAlarmData.getStartTimeChange());
                        // Calendar arithmetic is used for years and months because their length
                        // varies. For example, Jan 31 plus one month clamps to the month's last
                        // day; the day of the first start is taken back where the month has it,
                        // so Jan 31 goes on to Feb 28, then Mar 31.
                        calendar.add(Calendar.YEAR, 1);
                        keepStartDay(calendar, linkUpAlarmData);
                        linkUpAlarmData.setStartTimeChange(calendar.getTimeInMillis());
                    } else if (RemindAlarmData.REPEAT_TYPE_MONTH == period) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(linkUpAlarmData.getStartTimeChange());
                        calendar.add(Calendar.MONTH, 1);
                        keepStartDay(calendar, linkUpAlarmData);
                        linkUpAlarmData.setStartTimeChange(calendar.getTimeInMillis());
                    } else if (RemindAlarmData.REPEAT_TYPE_WEEK == period) {
                        // Fixed steps of 604,800,000 ms; the product stays within int range before
                        // it is added to the long.
                        long tempTime = linkUpAlarmData.getStartTimeChange()
                                + 7 * 24 * 60 * 60 * 1000;
                        linkUpAlarmData.setStartTimeChange(tempTime);
                    } else if (RemindAlarmData.REPEAT_TYPE_DAY == period) {
                        long tempTime = linkUpAlarmData.getStartTimeChange()
                                + 24 * 60 * 60 * 1000;
                        linkUpAlarmData.setStartTimeChange(tempTime);
                    } else {// no repeat,do nothing
                        // Without a repeat, the method returns before rescheduling, so this was
                        // the remind's last alarm.
                        return;
                    }
                    // Starts the new occurrence at its earliest listed early stage.
                    linkUpAlarmData.setEarlyStatusAndAlearTime();
                    break;
            }

            // next alearm
            RemindAlarmManager.getInstance().init(context);
            // init supplies the context that startAlarm needs. Adding again with the same id
            // replaces any alarm still held for it.
            RemindAlarmManager.getInstance().addAlarm(linkUpAlarmData);

        }
    }

    /**
     * Sets the calendar to the day of the remind's first start, or to its month's last day when
     * the month is shorter.
     */
    private static void keepStartDay(Calendar calendar, RemindAlarmData data) {
        // For a yearly remind first started on Feb 29 of a leap year, the next year gives min(29,
        // 28) = 28. The years after stay on 28 until a leap year, which gives min(29, 29) = 29.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(data.getAlertStart());
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(first.get(Calendar.DAY_OF_MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }
}
