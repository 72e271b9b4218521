/*
 * Applies one audio-engine event to the chat screen on the main thread, after
 * LeSingleChatView.onAudioEvent wraps the code and payload in this task and posts it to its
 * main-looper handler. The switch turns a finished recording into an outgoing audio message
 * inserted through ChatDataManager. It shows recording errors in the RadioHelper and sets or
 * clears the screen-on window flag. It also flips a message's playing state before redrawing its
 * row.
 */
package com.lenovo.vcs.weaverth.dialogue.ui.chat.viewhelp;

import android.view.WindowManager;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.dialogue.LeChatInfo;
import com.lenovo.vcs.weaverth.dialogue.data.ChatDataManager;
import com.lenovo.vcs.weaverth.dialogue.data.infohelp.AudioDataHelper;
import com.lenovo.vcs.weaverth.util.TimeUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AudioModel;

class AudioEventTask implements Runnable {
    final LeSingleChatView view;

    /**
     * Event code from the audio engine; codes not listed in the switch do nothing.
     */
    final int eventType;

    /**
     * The payload type depends on the code: an AudioModel for the recording and playback codes, an
     * Integer for code 10, and unused by the rest.
     */
    final Object data;

    AudioEventTask(LeSingleChatView view, int eventType, Object data) {
        this.view = view;
        this.eventType = eventType;
        this.data = data;
    }

    @Override
    public void run() {
        // audioRecordView stays null until initChat runs, so events that arrive before the chat is
        // set up are dropped.
        if (view.audioRecordView != null) {
            AudioModel audioModel;
            switch (eventType) {
                case 1:
                    audioModel = (AudioModel) data;
                    if (audioModel != null) {
                        // The message goes from the current user to the contact, carries the
                        // recording's local path and length, and is stamped with TimeUtil's offset
                        // clock rather than the raw system time.
                        LeChatInfo audioInfo = AudioDataHelper
                                .createAudioMessage(
                                        view.accountInfo.getUserId(), view.contact.getAccountId(),
                                        audioModel.getLocal_url(), null,
                                        audioModel.getTimeLen(),
                                        TimeUtil.currentTimeWithOffset(),
                                        false,
                                        1);
                        audioInfo.setTimeLen(audioModel.getTimeLen());
                        view.audioRecordView.simulateTouch(view.bottomLayout.getAudioView());
                        ChatDataManager.getInstance().insertMessage(audioInfo);
                        view.refreshList();
                    } else {
                        Logger.error(LeSingleChatView.TAG, "EVENT_RECORD_SAVE_LOCAL erroe audio is null");
                    }
                    break;
                // Builds the same message as code 1, but scrolls before inserting, simulates the
                // touch afterwards and does not call refreshList itself.
                case 4: {
                    audioModel = (AudioModel) data;
                    LeChatInfo audioInfo = AudioDataHelper
                            .createAudioMessage(
                                    view.accountInfo.getUserId(), view.contact.getAccountId(),
                                    audioModel.getLocal_url(), null,
                                    audioModel.getTimeLen(),
                                    TimeUtil.currentTimeWithOffset(),
                                    false,
                                    1);
                    audioInfo.setTimeLen(audioModel.getTimeLen());
                    view.scrollToLast();
                    ChatDataManager.getInstance().insertMessage(audioInfo);
                    view.audioRecordView.simulateTouch(view.bottomLayout.getAudioView());
                    break;
                }
                // Codes 5, 6 and 7 all call showAudioStop and cancelDelayed(6) and then show
                // audio_disable_sdcard. Code 5 first shows audio_start_failed, so for it the stop
                // and cancel calls run twice.
                case 5:
                    view.audioRecordView.showAudioStop();
                    view.audioRecordView.cancelDelayed(6);
                    view.audioRecordView
                            .showAudioText(view.getString(R.string.audio_start_failed));
                    // no break: the storage message below follows
                case 6:
                case 7:
                    view.audioRecordView.showAudioStop();
                    view.audioRecordView.cancelDelayed(6);
                    view.audioRecordView.showAudioText(view
                            .getString(R.string.audio_disable_sdcard));
                    break;
                // Codes 8 and 9 set and clear FLAG_KEEP_SCREEN_ON on the host window, so the
                // display stays awake between them.
                case 8:
                    view.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 9:
                    view.getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 10:
                    // Passes the Integer payload straight to the recording timer display.
                    view.audioRecordView.showAudioTime(((Integer) data));
                    break;
                // Releases the screen-on flag and simulates a touch on the bottom bar's audio
                // view, the same call that codes 1 and 4 make after a recording.
                case 11:
                    view.getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    view.audioRecordView.simulateTouch(view.bottomLayout.getAudioView());

                    break;
                // Playback finished. The flag is cleared first, so that playLastVoice can set it
                // again if it starts the next unplayed incoming voice after an incoming message.
                case 100:
                    view.getActivity().getWindow()
                            .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    audioModel = (AudioModel) data;
                    if (audioModel != null) {
                        LeChatInfo info = view.findChatInfo(audioModel);
                        // findChatInfo returns null for an audio id that is not in the list.
                        if (info != null) {
                            info.setPlaying(false);
                            if (info.isOpposing()) {
                                view.playLastVoice(info);
                            }
                            // check is false, so only the visible row is redrawn, and an entry
                            // missing from the list is not appended.
                            view.updateMessage(info, false);
                        }
                    } else {
                        Logger.error(LeSingleChatView.TAG, "EVENT_PLAY_FINISH erroe audio is null");
                    }
                    break;
                // Codes 101 and 102 mark the matching message as playing or stopped and redraw its
                // row without touching the screen flag.
                case 101:
                    audioModel = (AudioModel) data;
                    if (audioModel != null) {
                        LeChatInfo info = view.findChatInfo(audioModel);
                        if (info != null) {
                            info.setPlaying(true);
                            view.updateMessage(info, false);
                        }
                    } else {
                        Logger.error(LeSingleChatView.TAG, "EVENT_PLAY_START erroe audio is null");
                    }
                    break;
                case 102:
                    audioModel = (AudioModel) data;
                    if (audioModel != null) {
                        LeChatInfo info = view.findChatInfo(audioModel);
                        if (info != null) {
                            info.setPlaying(false);
                            view.updateMessage(info, false);
                        }
                    } else {
                        Logger.error(LeSingleChatView.TAG, "EVENT_PLAY_STOP erroe audio is null");
                    }
                    break;
                // On a playback error, the host shows audio_play_error through onChatEvent and the
                // list is then re-notified.
                case 107:
                    view.getChatHost().onChatEvent(
                            view.getString(R.string.audio_play_error));
                    view.refreshAfterUpdate();
                    break;
                // Codes 108 and 300 only re-notify the adapter.
                case 108:
                    view.refreshAfterUpdate();
                    break;
                case 300:
                    view.refreshAfterUpdate();
                    break;
                default:
                    break;
            }
        }
    }
}
