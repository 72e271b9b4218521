package com.lenovo.vcs.weaverth.phone.mediacontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * Follows the wired headset: while one is plugged in the speaker is turned off, so call and tone
 * audio go to the headset.
 */
public class HeadsetHandler extends BroadcastReceiver {
    private static final String TAG = "HeadsetHandler";

    public HeadsetHandler(Context context) {
        // Registered on the application context, so it is not tied to the lifetime of the context
        // passed in.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // State 1 means plugged in; a missing extra reads as unplugged.
        boolean plugged = intent.getIntExtra("state", 0) == 1;
        Logger.info(TAG, "headset " + (plugged ? "plugged" : "unplugged"));
        // Unplugging changes nothing here; the speaker stays off.
        if (plugged) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(false);
        }
    }
}
