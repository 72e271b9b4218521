/*
 * Routes recording results to the owning helper by code: 0 finishes the recording and moves on to
 * preview, 1 and 2 show the save or first-frame failure dialog, and other codes are ignored.
 */
package com.lenovo.vcs.weaverth.media;

import android.os.Handler;
import android.os.Message;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class RecordResultHandler extends Handler {
    final MediaRecordViewHelper2 owner;

    public RecordResultHandler(MediaRecordViewHelper2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Logger.debug("MediaRecordViewHelper", "handler start");
            owner.finishRecording();
            Logger.debug("MediaRecordViewHelper", "handler end");
        } else if (msg.what == 1) {
            owner.showMessage(R.string.video_record_failed_save);
        } else if (msg.what == 2){
            owner.showMessage(R.string.video_record_failed_firstframe);
        }
    }
}
