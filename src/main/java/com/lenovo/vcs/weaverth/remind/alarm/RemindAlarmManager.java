/*
 * Turns reminds into system alarms. Public methods accept AlertInfo, convert it with
 * AlertInfoGenerator to RemindAlarmData, and end in startAlarm or stopAlarm. Those two build a
 * broadcast PendingIntent for RemindAlarmReceiver that carries the data, then set or cancel it in
 * AlarmManager. The single shared instance keeps a context that init must supply before any add,
 * update or delete, since both helpers call it.
 */
package com.lenovo.vcs.weaverth.remind.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vcs.weaverth.remind.alarm.data.RemindAlarmData;
import com.lenovo.vcs.weaverth.remind.alarm.utils.AlertInfoGenerator;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.model.AlertInfo;

import java.util.Calendar;
import java.util.List;

public class RemindAlarmManager {

    private static final String TAG = RemindAlarmManager.class.getSimpleName();

    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * still get one instance.
     */
    private static RemindAlarmManager INSTANCE = null;

    private Context mContext = null;

    /**
     * Set true by init and never cleared; the scheduling methods do not consult it.
     */
    private boolean initialized = false;

    public static final synchronized RemindAlarmManager getInstance() {
        Log.d(TAG, "---getInstance---");
        if (INSTANCE == null) {
            INSTANCE = new RemindAlarmManager();
        }
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d(TAG, "---init---");
        this.mContext = context;
        this.initialized = true;
    }

    public boolean isInitialized() {
        Log.d(TAG, "initialized: " + this.initialized);
        return this.initialized;
    }

    public void addAlarm(AlertInfo data) {
        RemindAlarmData remindAlarmData = AlertInfoGenerator.AlertInfo2RemindData(data);
        addAlarm(remindAlarmData);
    }

    public void addAlarm(RemindAlarmData data) {
        Log.d(TAG, "---addAlarm---");
        startAlarm(data);
    }

    /**
     * Cancels the alarm held for this remind id, then schedules it again from the new data.
     */
    public void updateAlarm(AlertInfo data) {
        Log.d(TAG, "---updateAlarm---");
        RemindAlarmData remindAlarmData = AlertInfoGenerator.AlertInfo2RemindData(data);
        stopAlarm(remindAlarmData);
        startAlarm(remindAlarmData);
    }

    private void updateAlarm(RemindAlarmData data) {
        Log.d(TAG, "---updateAlarm---");
        stopAlarm(data);
        startAlarm(data);
    }

    private void deleteAlarm(RemindAlarmData data) {
        Log.d(TAG, "---deleteAlarm---");
        stopAlarm(data);
    }

    public void deleteAlarm(AlertInfo data) {
        Log.d(TAG, "---deleteAlarm---");
        RemindAlarmData remindAlarmData = AlertInfoGenerator.AlertInfo2RemindData(data);
        stopAlarm(remindAlarmData);
    }

    /**
     * A null or empty list does nothing; otherwise each entry is converted and scheduled in order.
     */
    public void registALLAlert(List<AlertInfo> list) {
        Log.d(TAG, "---registALLAlarm---");
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            addAlarm(list.get(i));
        }
    }

    private void registALLAlarm(List<RemindAlarmData> list) {
        Log.d(TAG, "---registALLAlarm---");
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            startAlarm(list.get(i));
        }
    }

    /**
     * Cancels the alarm of each listed remind; a null or empty list does nothing.
     */
    public void stopAllAlart(List<AlertInfo> list) {
        Log.d(TAG, "---stopAllAlarm---");
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            deleteAlarm(list.get(i));
        }
    }

    private void stopAllAlarm(List<RemindAlarmData> list) {
        Log.d(TAG, "---stopAllAlarm---");
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            stopAlarm(list.get(i));
        }
    }

    private void startAlarm(RemindAlarmData data) {
        Log.i(TAG, "startAlarm");
        if (data != null) {
            Log.i(TAG, "data: " + data.toString());
            Intent intent = new Intent(mContext, RemindAlarmReceiver.class);
            intent.putExtra(RemindAlarmReceiver.ALARM_KEY, data);
            // The request code is the remind id cut to its low 32 bits, so each remind holds its
            // own slot. FLAG_UPDATE_CURRENT swaps the extras of an existing PendingIntent for this
            // data, so the receiver gets the latest state.
            PendingIntent sender = PendingIntent.getBroadcast(mContext,
                    (int) data.getAlarmId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(data.getAlarmTime());

            AlarmManager am;
            am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device. Setting
            // the same PendingIntent again replaces its earlier alarm.
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }
    }

    private void stopAlarm(RemindAlarmData data) {
        Log.i(TAG, "stopAlarm");
        if (data != null) {
            Log.i(TAG, "data: " + data.toString());
            // The cancel finds the alarm because this intent targets the same receiver with the
            // same request code as in startAlarm; the extras play no part in that match.
            Intent intent = new Intent(mContext, RemindAlarmReceiver.class);
            intent.putExtra(RemindAlarmReceiver.ALARM_KEY, data);
            PendingIntent sender = PendingIntent.getBroadcast(mContext,
                    (int) data.getAlarmId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am;
            am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        }
    }
}
