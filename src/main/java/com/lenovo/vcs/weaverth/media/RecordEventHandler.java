/*
 * Handles save results that MediaRecordViewHelper.onSaveResult forwards, on the thread that built
 * this handler. Code 0 finishes the recording and moves on to preview. Code 1 shows the
 * save-failure dialog and code 2 the first-frame-failure dialog. Any other code is ignored.
 */
package com.lenovo.vcs.weaverth.media;

import android.os.Handler;
import android.os.Message;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vctl.weaverth.common.log.Logger;

public class RecordEventHandler extends Handler {
    final MediaRecordViewHelper helper;

    public RecordEventHandler(MediaRecordViewHelper _helper) {
        super();
        helper = _helper;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Logger.info("MediaRecordViewHelper", "handler start");
            helper.stopRecordEnding();
            Logger.info("MediaRecordViewHelper", "handler end");
        } else if (msg.what == 1) {
            helper.showMessage(R.string.video_record_failed_save);
        } else if (msg.what == 2) {
            helper.showMessage(R.string.video_record_failed_firstframe);
        }
    }
}
