package com.lenovo.vcs.weaverth.audio.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.vctl.weaverth.common.log.Logger;

/**
 * Cancels the recording, discarding it, when the stop-recording broadcast arrives.
 */
class StopRecordingReceiver extends BroadcastReceiver {

    final AudioRecorderThread recorderThread;

    StopRecordingReceiver(AudioRecorderThread thread) {
        super();
        this.recorderThread = thread;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("ASMS_AudioRecorderThread", "onReceive.");
        // The intent's action must be non-null here, or equals throws.
        if (intent != null && intent.getAction().equals(
                "com.lenovo.vctl.weaverth.audiomsg.stoprecording")) {
            Logger.info("ASMS_AudioRecorderThread", "receive incoming call broadcast, stop record.");
            recorderThread.cancel();
        }
    }
}
