/*
 * Records activity enter and leave events by sending explicit intents to this service, whose
 * onStartCommand runs on the main thread and forwards each event to the InterfaceRecorder
 * singleton. Each intent carries the activity name and a SystemClock.uptimeMillis stamp.
 * InterfaceRecorder pairs a marked leave with the next arrival to time the transition. Whether a
 * leave or incoming event is acted on depends on whether ActivityStack currently reports an
 * activity.
 */
package com.lenovo.vcs.weaverth.bi;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.lenovo.vctl.weaverth.phone.activity.ActivityStack;

public class BIProfilingService extends Service {

    public static void recordLeave(Context context, String instance) {
        recordLeave(context, instance, System.currentTimeMillis());
    }

    public static void recordLeave(Context context, String instance, long timeStamp) {
        Intent intent = new Intent(ACTION_LEAVE);
        intent.setClass(context, BIProfilingService.class);
        intent.putExtra(FIELD_INSTANCE, instance);
        // The stamp comes from uptimeMillis, the same clock InterfaceRecorder reads, so leave and
        // arrival times can be subtracted directly.
        intent.putExtra(FIELD_TIME, SystemClock.uptimeMillis());
        context.startService(intent);
    }

    public static void recordEnter(Context context, String instance) {
        Intent intent = new Intent(ACTION_ENTER);
        intent.setClass(context, BIProfilingService.class);
        intent.putExtra(FIELD_INSTANCE, instance);
        intent.putExtra(FIELD_TIME, SystemClock.uptimeMillis());
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String activity = intent.getStringExtra(FIELD_INSTANCE);
        // -1 is the missing-time sentinel; an event lacking the name, the time or the action is
        // dropped below without effect.
        long timeStamp = intent.getLongExtra(FIELD_TIME, -1L);
        String action = intent.getAction();

        final Activity lastActivity = ActivityStack.getInstance().getCurrentActivity();

        if (activity != null && timeStamp != -1L && action != null) {
            if (action.equals(ACTION_ENTER)) {
                // Entering forces an arrival, so InterfaceRecorder handles it even when no leave
                // was marked first.
                InterfaceRecorder.getInstance().onActivityArrived(activity, timeStamp, true);
            } else if (action.equals(ACTION_LEAVE)) {
                // A leave is only marked while ActivityStack still has a current activity, whereas
                // an incoming event marks it only when there is none.
                if (lastActivity != null) {
                    InterfaceRecorder.getInstance().markLeaving(activity, timeStamp);
                }
            } else if (action.equals(ACTION_INCOMING)) {
                if (lastActivity == null) {
                    InterfaceRecorder.getInstance().markLeaving(activity, timeStamp);
                }
            }
        }

        // START_NOT_STICKY: if the process is killed, the service is not restarted just to receive
        // a null intent.
        return START_NOT_STICKY;
    }

    private static final String FIELD_INSTANCE = "BIProfilingService.Module";

    private static final String FIELD_TIME = "BIProfilingService.TS";

    private static final String ACTION_LEAVE = "BIProfilingService.Leave";

    private static final String ACTION_ENTER = "BIProfilingService.Enter";

    private static final String ACTION_INCOMING = "BIProfilingService.Incoming";
}
