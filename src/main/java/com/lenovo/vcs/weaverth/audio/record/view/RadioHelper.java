/*
 * Decides when a press-to-talk voice recording starts, stops or is cancelled, and keeps the
 * recording indicator in step. judgeStartRec and judgeEndRec are the entry points for press and
 * release. They compare the current time with timestamps from AudioManager2 against a 500 ms
 * window. Each then either acts at once or posts a delayed message to ChatAudioHandler, which
 * calls back into cancelRec, showAudioRecord or showAudioStop. The recording flag is shared by the
 * two entry points and showAudioTime, and the view and context are held through weak references.
 */
package com.lenovo.vcs.weaverth.audio.record.view;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.audio.AudioManager2;
import com.lenovo.vctl.weaverth.common.log.Logger;

import java.lang.ref.WeakReference;

public class RadioHelper {
    /**
     * Message codes read by ChatAudioHandler: 6 shows the indicator, 7 stops it, and 5 and 8 both
     * cancel the recording.
     */
    static final int HANDLE_CHAT_AUDIO_END_DELAY = 5;
    static final int HANDLE_CHAT_AUDIO_START_DELAY = 6;
    static final int HANDLE_CHAT_AUDIO_UPDATE = 7;
    static final int HANDLE_CHAT_AUDIO_CANCEL_DELAY_FULL = 8;

    /**
     * Held through weak references, so this helper does not keep the view or context alive; the
     * null checks below test the reference field, not the object it refers to.
     */
    private WeakReference<AudioRecordView> audioView = null;
    private WeakReference<Context> contextRef = null;
    private String recordKey = "";
    private String recordParam = "";
    /**
     * Created in the field initializer, so its messages are handled on the Looper of the thread
     * that constructs this helper.
     */
    private  ChatAudioHandler handler = new ChatAudioHandler(this);
    /**
     * judgeStartRec sets this to the press time, and judgeEndRec later overwrites it with
     * AudioManager2.getRecordMaxTime().
     */
    private long startTime = 0;
    private long endTime = 0;
    
    /**
     * True from a start that passed the 500 ms check until the matching judgeEndRec; showAudioTime
     * updates the view only while it is set.
     */
    private boolean recording = false;

    public RadioHelper(Context context, AudioRecordView rootView, String aKey,
            String aParam) {
        audioView = new WeakReference<AudioRecordView>(rootView);
        contextRef = new WeakReference<Context>(context);
        recordKey = aKey;
        recordParam = aParam;
    }

    /**
     * Shows the indicator, then asks AudioManager2 to record with the key and parameter given to
     * the constructor.
     */
    private void startRec() {
        Logger.debug("RadioHelper", "startRec in LeChatViewHelper");
        if (contextRef == null) {
            Logger.error("RadioHelper", "mContextWake is recycle by system");
        } else {
            Context mContext = contextRef.get();
            showAudioRecord();
            AudioManager2.getInstance(mContext).startRecord(recordKey, recordParam);
        }
    }

    /**
     * The normal stop path: stops the view, hides its text, then calls stopRecord, where cancelRec
     * calls cancelRecord instead.
     */
    private void endRec() {
        Logger.debug("RadioHelper", "endRec in LeChatViewHelper");
        if (contextRef == null) {
            Logger.error("RadioHelper", "mContextWake is recycle by system");
        } else {
            Context mContext = contextRef.get();
            showAudioStop();
            hideAudioText();
            AudioManager2.getInstance(mContext).stopRecord();
        }
    }

    // Recording starts only if at least 500 ms have passed since the last one ended.
    public void judgeStartRec() {
        endTime = AudioManager2.getRecordMinTime();
        startTime = System.currentTimeMillis();
        // For example, if getRecordMinTime() is 1000 and the press comes at 1700, between is -200
        // and recording starts. A press at 1300 gives a between of 200, so the press is only
        // logged, nothing is scheduled and recording stays false.
        long between = 500 - (startTime - endTime);
        Logger.info("RadioHelper", "judgeStartRec recEndWhen:" + endTime
                + "  between:" + between);
        if (between < 0) {
            Logger.info("RadioHelper", "judgeStartRec startRec");
            startRec();
            recording = true;
        } else {
            Logger.info("RadioHelper", "judgeStartRec delay");
        }

    }

    public void showAudioTime(final int time) {
        Logger.warn("RadioHelper", "showAudioTime time:" + time);
        AudioRecordView view = null;
        if (audioView == null) {
            Logger.error("RadioHelper", "audioRecordRootViewWake is recycle by system");
        } else {
            view = audioView.get();
            if (recording) {
            	view.showTime(time);
            }
        }

    }

    /**
     * Builds an ACTION_UP event 5 px right of and below the view's left and top positions and
     * dispatches it to the view. The event is taken from MotionEvent's pool, so it is recycled
     * after use.
     */
    public void simulateTouch(View view) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
        view.getLeft() + 5, view.getTop() + 5, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Unlike showAudioTime, this shows the text whether or not a recording is running.
     */
    public void showAudioText(final String msg) {
        Logger.warn("RadioHelper", "showAudioText time:" + msg);
        AudioRecordView view = null;
        if (audioView == null) {
            Logger.error("RadioHelper", "audioRecordRootViewWake is recycle by system");
        } else {
            view = audioView.get();
            view.showText(msg);
        }

    }

    public void judgeEndRec() {
        // Does nothing if either reference field is unset.
        if (audioView == null || contextRef == null) {
            return;
        }
        AudioRecordView view = audioView.get();
        Context mContext = contextRef.get();
        if (recording) {
            endTime = System.currentTimeMillis();
            // When getRecordMaxTime() is earlier than the press time, the release is handled as
            // full. Any pending start message is cleared and the view is shown with the
            // chat_end_delay text. The recording is then cancelled through code 8 one second
            // later.
            if (AudioManager2.getRecordMaxTime() < startTime) {
                Logger.info("RadioHelper", "judgeEndRec delay full");
                recording = false;
                cancelDelayed(HANDLE_CHAT_AUDIO_START_DELAY);
                view.showVisible();
                showAudioText(mContext.getString(R.string.chat_end_delay));

                if (handler != null) {
                    Logger.info("RadioHelper", "judgeEndRec delay sendmessage full");
                    final Message timerMsg = handler
                            .obtainMessage(HANDLE_CHAT_AUDIO_CANCEL_DELAY_FULL);
                    handler.sendMessageDelayed(timerMsg, 1000);
                }

            } else {

                startTime = AudioManager2.getRecordMaxTime();
                // For example, with getRecordMaxTime() at 5000 and the release at 5800, between is
                // -300 and the recording ends normally. A release at 5200 gives a between of 300:
                // the view is hidden and code 5 cancels the recording 300 ms later.
                long between = 500 - (endTime - startTime);
                Logger.info("RadioHelper", "judgeEndRec recEndWhen:" + endTime
                        + "  between:" + between);
                if (between < 0) {
                    Logger.info("RadioHelper", "judgeEndRec endRec");
                    endRec();
                    recording = false;
                } else {
                    Logger.info("RadioHelper", "judgeEndRec delay");
                    recording = false;
                    cancelDelayed(HANDLE_CHAT_AUDIO_START_DELAY);
                    view.hide();
                    showAudioText(mContext.getString(R.string.chat_end_delay));

                    if (handler != null) {
                        Logger.info("RadioHelper", "judgeEndRec delay sendmessage");
                        final Message timerMsg = handler
                                .obtainMessage(HANDLE_CHAT_AUDIO_END_DELAY);
                        handler.sendMessageDelayed(timerMsg, between);
                    }
                }
            }
        } else {
            // A release without an active recording, as after a press that failed the 500 ms
            // check, only resets the indicator.
            showAudioStop();
            hideAudioText();
        }

    }
    
    public void cancelDelayed(int messageType) {
        if (handler != null) {

            // Removes pending messages with this code, so a delayed step posted earlier does not
            // run.
            if (handler.hasMessages(messageType)) {
                handler.removeMessages(messageType);
            }

        }
    }
    /**
     * ChatAudioHandler runs this for codes 5 and 8; it resets the view and calls cancelRecord
     * instead of stopRecord.
     */
    public void cancelRec() {
        Logger.debug("RadioHelper", "cancelRec in LeChatViewHelper");
        if (contextRef == null) {
            Logger.error("RadioHelper", "mContextWake is recycle by system");
        } else {
            Context mContext = contextRef.get();
            showAudioStop();
            AudioManager2.getInstance(mContext).cancelRecord();
        }

    }

    public void showAudioRecord() {
        AudioRecordView view = null;
        if (audioView == null) {
            Logger.error("RadioHelper", "audioRecordRootViewWake is recycle by system");
        } else {
            view = audioView.get();
            // Skips the call when the view has been collected; showAudioStop and hideAudioText
            // guard the same way.
            if (view != null) {
                view.show();
            }
        }

    }

    public void showAudioStop() {
        AudioRecordView view = null;
        if (audioView == null) {
            Logger.error("RadioHelper", "audioRecordRootViewWake is recycle by system");
        } else {
            view = audioView.get();
            if (view != null) {
                Logger.warn("RadioHelper", "showAudioStop");
                view.stop();
            }

        }

    }
    
    public void hideAudioText() {
    	AudioRecordView view = null;
        if (audioView == null) {
            Logger.error("RadioHelper", "audioRecordRootViewWake is recycle by system");
        } else {
            view = audioView.get();
            if (view != null) {
                Logger.warn("RadioHelper", "showAudioTextHide");
                view.hideText();
            }

        }

    }
}
