/*
 * Handles numbered messages from MediaRecordViewHelper on the thread whose looper was current when
 * the handler was built. Message 1 refreshes the progress bar and time label, but only while
 * recording. Message 2 sets the round level bar to arg1. Message 3 marks an automatic stop and
 * stops recording.
 */
package com.lenovo.vcs.weaverth.media;

import android.os.Handler;
import android.os.Message;

import com.lenovo.vctl.weaverth.common.log.Logger;

class MediaRecordHandler extends Handler {
    final MediaRecordViewHelper helper;

    MediaRecordHandler(MediaRecordViewHelper _helper) {
        super();
        helper = _helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (helper.recodController.isRecording()) {
                helper.updateProgress();
            }
            break;
        case 2:
            if (helper.roundProgressBar != null)
                helper.roundProgressBar.setProgress(msg.arg1);
            break;
        case 3:
            helper.autoStopped = true;
            helper.stopRecord();
            break;
        default:
            Logger.warn("MediaRecordViewHelper", "Unhandled message: " + msg.what);
            break;
        }
    }
}
