/*
 * Runs the delayed steps that RadioHelper posts as messages and calls back into that helper.
 * RadioHelper creates one per instance in a field initializer, so the messages are handled on the
 * Looper of the thread that built the helper.
 */
package com.lenovo.vcs.weaverth.audio.record.view;

import android.os.Handler;
import android.os.Message;

import com.lenovo.vctl.weaverth.common.log.Logger;

class ChatAudioHandler extends Handler {
    final RadioHelper owner;

    ChatAudioHandler(RadioHelper helper) {
        owner = helper;

    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        // Dispatches on the codes defined in RadioHelper; codes 5 and 8 both cancel the recording,
        // and any other code is ignored.
        if (msg.what == RadioHelper.HANDLE_CHAT_AUDIO_START_DELAY) {
            Logger.info("RadioHelper", "judgeStartRec");
            owner.showAudioRecord();

        } else if (msg.what == RadioHelper.HANDLE_CHAT_AUDIO_END_DELAY) {
            Logger.info("RadioHelper", "judgeEndRec HANDLE_CHAT_AUDIO_END_DELAY");
            owner.cancelRec();
        } else if (msg.what == RadioHelper.HANDLE_CHAT_AUDIO_UPDATE) {
            Logger.info("RadioHelper", "judgeEndRec");
            owner.showAudioStop();
        } else if (msg.what == RadioHelper.HANDLE_CHAT_AUDIO_CANCEL_DELAY_FULL) {
            Logger.info("RadioHelper", "judgeEndRec HANDLE_CHAT_AUDIO_CANCEL_DELAY_FULL");
            owner.cancelRec();
        }
    }
}
