/*
 * Receives ringer-mode-change broadcasts, logs the new mode and hands off to the MediaController
 * singleton, which decides what to ring, vibrate or mute.
 */
package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

public class RingerModeChangeReceiver extends BroadcastReceiver {
    private String TAG = "RingerModeChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(this.TAG, "onReceiver, ringer mode changed.");
        // The audio service is looked up here only for logging.
        Log.d(this.TAG, "current mode is : " + ((AudioManager) context.getSystemService("audio")).getRingerMode());
        MediaController.getInstance(context).onRingerModeChanged();
    }
}
