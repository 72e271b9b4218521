package com.lenovo.lsf.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.poll.PollAlarm;
import com.lenovo.lsf.push.poll.PollEngineImpl;

/**
 * The engine's service: starting it (START_ALL_SERVICE, also from the poll alarm) polls the push
 * server now and sets the next poll; STOP_ALL_SERVICE cancels the alarm.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other action, starts nothing.
        String action = intent == null ? null : intent.getAction();
        PushLog.info(this, "PushService", "onStartCommand : " + action);
        if ("com.lenovo.lsf.intent.internal.STOP_ALL_SERVICE".equals(action)) {
            // The alarm is cancelled before the service stops, so no poll starts it again.
            PollAlarm.cancelPoll(this);
            stopSelf();
            return START_NOT_STICKY;
        }
        if ("com.lenovo.lsf.intent.internal.START_ALL_SERVICE".equals(action)) {
            // Polls now, then sets the next poll.
            PollEngineImpl.getInstance(this).start();
            PollAlarm.schedulePoll(this);
        }
        // Not recreated after being killed; the alarm starts it again.
        return START_NOT_STICKY;
    }
}
