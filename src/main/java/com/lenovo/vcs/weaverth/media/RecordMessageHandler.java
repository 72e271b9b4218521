/*
 * Runs on the looper of the thread that creates it, turning countdown ticks posted from the Timer
 * thread into UI updates on the owning helper, and logging any other code.
 */
package com.lenovo.vcs.weaverth.media;

import android.os.Handler;
import android.os.Message;

import com.lenovo.vctl.weaverth.common.log.Logger;

class RecordMessageHandler extends Handler {

    final MediaRecordViewHelper2 owner;

    RecordMessageHandler(MediaRecordViewHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MediaRecordViewHelper2.MESSAGE_UPDATE_COUNTDOWN_TIME:
                // Ticks still queued after recording has stopped are dropped.
                if (owner.recorderController.isRecording()) {
                    owner.updateCountdown();
                }
                break;
            default:
                Logger.verbose("MediaRecordViewHelper", "Unhandled message: " + msg.what);
                break;
        }
    }
}
