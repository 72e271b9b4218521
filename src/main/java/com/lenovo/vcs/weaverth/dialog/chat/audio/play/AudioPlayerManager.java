package com.lenovo.vcs.weaverth.dialog.chat.audio.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaver.enginesdk.utility.AudioIncallManager;
import com.lenovo.vcs.weaverth.dialog.chat.audio.OnAudioChangeListener;
import com.lenovo.vcs.weaverth.dialog.chat.audio.Utility;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatDataHelper;
import com.lenovo.vcs.weaverth.dialog.chat.ui.LeChatTool;
import com.lenovo.vcs.weaverth.dialog.chat.ui.audio.DownloadAudioOp;
import com.lenovo.vcs.weaverth.dialog.chat.ui.op.LeChatUpdateIsPlayOP;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;

/**
 * Singleton that plays one audio chat message at a time. It owns the MediaPlayer and audio focus,
 * and reports progress to one OnAudioChangeListener.
 */
public class AudioPlayerManager implements MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "ASMS_AudioPlayerManager";
    /**
     * Static, so it tracks whether any player started by this class is still active, not only the
     * current instance's player.
     */
    private static boolean isPlaying = false;
    private static AudioPlayerManager instance = null;

    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private LeChatInfo mCurrentPlayingMsg = null;
    private OnAudioChangeListener mOnAudioChangeListener = null;
    private AudioManager mAudioManager = null;

    private AudioPlayerManager(Context ctx) {
        this.mContext = ctx;
        if (mContext != null) {
            mAudioManager = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /**
     * Only the first caller's context is kept. Contexts passed in later calls are ignored.
     */
    public synchronized static AudioPlayerManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AudioPlayerManager(ctx);
        }
        return instance;
    }

    /**
     * Start play a message. The msg specified may not have stored url or not
     * exists locally(on sd card). Thus, this method will check that, download
     * if necessary, and then start play.
     * 
     * @param msg
     *            the msg to play.
     * @param earpieceMode
     *            if true, earpiece mode is on, use earpiece to play voice.
     * @return true if success initiate the play action, false otherwise.
     */
    public boolean startPlay(LeChatInfo msg, boolean earpieceMode) {

        Log.i(TAG,
                "startPlay, msg:" + (msg != null ? msg.toString() : null));

        boolean result = true;

        // Playback is refused while a call is active, incoming or going out. Any exception while
        // reading the call state also refuses playback, without notifying the listener.
        try {
            CallInfo callInfo = SipServiceForPhone.getInstance()
                    .getCurrentCallInfo();

            if (callInfo != null) {
                VellaLixCallState callState = callInfo.getCallState();

                if ((callState != null)
                        && ((callState == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION)
                                || (callState == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) || (callState == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT))) {
                    Log.i(TAG, "DO NOT PLAY because of callstate:" + callState);
                    Utility.notifyCaller(mOnAudioChangeListener, 201, 1, null);
                    return false;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "exception", e);
            return false;
        }

        // set recent play msg info in the db.
        setStatus(msg);

        // A message with no stored path is downloaded first. In that case this method returns true
        // although nothing is playing yet.
        if (msg != null && (msg.getStoredURL() == null || msg.getStoredURL().isEmpty())) {
            // if local file does not exist, need to download.
            Log.i(TAG, "Start downloading audio msg..");
            DownloadAudioOp op = new DownloadAudioOp(mContext,
                    LeChatTool.convertLeInfoToChatInfo(mContext, msg),
                    true, earpieceMode, msg);
            ViewDealer.getVD().submit(op);
        } else {
            // The audio msg is already stored locally, just start play.
            result = startLocalPlay(msg, earpieceMode, false);
        }
        return result;
    }

    /**
     * @param msg
     *            current msg object to play.
     */
    private void setStatus(LeChatInfo msg) {
        Log.i(TAG, "setStatus when playing");
        // The played flag is written to the database only the first time. The in-memory flag is
        // then set to 1, so repeat plays submit no further update.
        if (msg.getIsPlay() == 0) {
            // if not played, udate isplay in db.
            String me;
            String opposing;
            // For an incoming message the local user is the recipient, so from and to are swapped.
            if (msg.isOpposing()) {
                me = msg.getTo();
                opposing = msg.getFrom();
            } else {
                me = msg.getFrom();
                opposing = msg.getTo();
            }
            final LeChatUpdateIsPlayOP op = new LeChatUpdateIsPlayOP(mContext,
                    me, opposing, msg.getServerid(), String.valueOf(0));
            ViewDealer.getVD().submit(op);
            msg.setIsPlay(1);
        }

        if (msg.getStoredURL() == null || msg.getStoredURL().isEmpty()) {
            // if the audio file specified does not exists localy, set status to
            // downloading.
            msg.setAudioStatus(2);
        }
        
        Utility.notifyCaller(mOnAudioChangeListener, 300, 1, null);
    }

    /**
     * Play the audio msg stored in specified path. This method will directly do
     * play action. It should be called in downloadOp class when download
     * success.
     * 
     * @param msg
     *            the msg contains specified aduio info, and stored url.
     * @param earpieceMode
     *            if true, earpiece mode is on, use earpiece to play voice.
     * @param notifyUI
     *            if true, notify UI after start play, false otherwise.
     * @return true if success initiate the play action, false otherwise.
     */
    public boolean startLocalPlay(LeChatInfo msg, boolean earpieceMode,
            boolean notifyUI) {
        Log.i(TAG,
                "startLocalPlay, msg:" + (msg == null ? null : msg.toString())
                + ",earpieceMode:" + earpieceMode);

        boolean ret = false;

        // Only messages of type 2 with a non-blank stored path are accepted.
        if (msg == null || msg.getStoredURL() == null
                || msg.getStoredURL().trim().length() <= 0
                || msg.getType() != 2) {

            Log.e(TAG,
                    "Illegal msg to play. msg info: "
                            + (msg == null ? "msg obj null" :
                                    "url:" + msg.getStoredURL() + ",type:"
                                                + msg.getType()));
            return ret;
        }

        String targetUrl = msg.getStoredURL();

        // Calling this on a message that is already playing works as a toggle. It stops playback
        // and returns false.
        if (msg.isPlaying()) {
            Log.w(TAG, "Msg already playing! Stop it!");
            stopPlay();
            msg.setPlaying(false);
            return ret;
        } else {
            // set msg as playing before actual play action.
            msg.setPlaying(true);

            // mCurrentPlayingMsg still points to the previous message here, so a stop inside
            // startPlay clears that message's flag, not this one.
            boolean isPlayingStart = startPlay(targetUrl, earpieceMode);

            // Audio focus is requested only after the player has actually started.
            if (isPlayingStart) {
                // request audio focus for exclusive use.
                if (null != mAudioManager) {
                    mAudioManager.requestAudioFocus(this,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }
                msg.setPlaying(true);
                ret = true;
                mCurrentPlayingMsg = msg;

				if (notifyUI) {
					Utility.notifyCaller(mOnAudioChangeListener, 102, 1,
							mCurrentPlayingMsg);
				}
                
                // set the current playing msg to audio played immediately when start play
                LeChatDataHelper dh = LeChatDataHelper.getInstance();
                // Only incoming messages are marked as played in the data helper.
                if (dh != null && msg.isOpposing()) {
                    dh.setAudioPlayed(msg);
                }
            } else {
                // set msg to unplaying if failed to start play.
                msg.setPlaying(false);
                Utility.notifyCaller(mOnAudioChangeListener, 103, 1,
                        null);
            }
        }//end else

        return ret;
    }

    private boolean startPlay(String path, boolean earpieceMode) {
        Log.i(TAG, "startPlay: " + path);

        boolean result = true;

        if (path == null || path.isEmpty()) {
            Log.e(TAG, "Invalid play path, return.");
            return false;
        }

        try {
            // Any earlier playback is stopped first. The listener is told with code 104 whether
            // that stop succeeded.
            if (isPlaying) {
                Log.d(TAG, "stop play before start.");
                boolean isStopped = stopPlay();

                if (isStopped) {
                    Utility.notifyCaller(mOnAudioChangeListener, 104, 1, null);
                } else {
                    Utility.notifyCaller(mOnAudioChangeListener, 104, 0, null);
                }
            }
            isPlaying = true;
            final Uri uri = Uri.parse("file://" + path);
            mMediaPlayer = new MediaPlayer();

            // The stream type must be set before prepare(). Earpiece mode routes playback through
            // the voice-call stream.
            if (earpieceMode) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                AudioIncallManager.getInstance(mContext).operateMediaPlay(
                        false);
            } else {
                AudioIncallManager.getInstance(mContext).operateMediaPlay(true);
            }
            mMediaPlayer.setDataSource(mContext, uri);

            mMediaPlayer.setLooping(false);

            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);

            // Synchronous prepare, so this blocks the calling thread until the file is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "startPlay exception:" + e);

            if (e != null) {
                Log.d(TAG, "e.getMsg:" + e.getMessage());
            }
            // Clears the playing state set just above, so a failed start does not leave isPlaying
            // true.
            resetStatus();

            if (null != mMediaPlayer) {
                Log.d(TAG, "reset and release mediaplayer.");
                mMediaPlayer.reset();
                mMediaPlayer.release();
            }
            result = false;
        }
        return result;
    }

    /**
     * Stop current ongoing playing.
     * 
     * @return true if success, false otherwise.
     */
    public boolean stopPlay() {
        Log.i(TAG, "stopPlay");
        // State is cleared before releasing, so the flags are reset even if the release throws.
        // The method then returns false.
        resetStatus();

        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(this);
        }
        boolean ret = releasePlayer();

        int notifyValue = ret ? 1 : 0;
        Utility.notifyCaller(mOnAudioChangeListener, 101, notifyValue, null);
        return ret;
    }

    /**
     * Stop the previous audio msg, and play current audio msg.
     * 
     * @param msg
     *            current msg to be played.
     * @param earpieceMode
     *            if true, earpiece mode is on, use earpiece to play voice.
     */
    public void stopAndStart(LeChatInfo msg, boolean earpieceMode) {
        Log.i(TAG, "stopAndStart");
        stopPlay();
        // Goes through the same call-state check as a direct call, so the new message may not
        // start.
        startPlay(msg, earpieceMode);
    }

    private boolean releasePlayer() {
        Log.i(TAG, "releasePlayer.");
        boolean released = true;
        try {
            if (null != mMediaPlayer) {
                // stop() is called only while playing, because MediaPlayer throws
                // IllegalStateException when stopped in other states.
                if (mMediaPlayer.isPlaying()) {
                    Log.d(TAG, "call mediaPlayer stop.");
                    mMediaPlayer.stop();
                }
                Log.d(TAG, "call mediaPlayer release.");
                mMediaPlayer.release();
                // Nulled so later calls to this method skip the release.
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "releasePlayer exception:" + e);
            released = false;
        }
        return released;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.i(TAG, "onCompletion.");
        LeChatInfo currentMsgForUI = null;
        if (mCurrentPlayingMsg != null) {
            try {
                // The message is cloned before resetStatus() clears the field. The listener
                // receives that copy, or null if cloning fails.
                currentMsgForUI = (LeChatInfo) mCurrentPlayingMsg.clone();
            } catch (CloneNotSupportedException e) {
                Log.e(TAG, "exception when clone current playing msg.");
            }
        }
        resetStatus();
        Utility.notifyCaller(mOnAudioChangeListener, 100, 1,
                currentMsgForUI);
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG, "media player release exception." + e);
            }
            mMediaPlayer = null;
        }

        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    private void resetStatus() {
        Log.d(TAG, "resetStatus.");
        // Clears both the static flag and the current message, including that message's own
        // playing flag.
        isPlaying = false;
        if (mCurrentPlayingMsg != null) {
            mCurrentPlayingMsg.setPlaying(false);
            mCurrentPlayingMsg = null;
        } else {
            Log.w(TAG, "current playing msg null");
        }
    }

    public void setOnAudioManagerChangeListener(
            OnAudioChangeListener listener) {
        // A null listener is ignored. Use removedOnAudioManagerChangeListener() to clear it.
        if (listener != null) {
            Log.i(TAG, "player listener set in : " + this);
            mOnAudioChangeListener = listener;
        }
    }

    public void removedOnAudioManagerChangeListener() {
        Log.i(TAG, "player listener removed in : " + this);
        mOnAudioChangeListener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Focus changes are ignored while nothing is playing.
        if (!isPlaying) {
            return;
        }

        // Only a permanent focus loss stops playback. Transient losses fall through to the default
        // case and playback continues.
        switch (focusChange) {
        // When audio focus is lost, stop playing the audio sms.
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.i(TAG, "audio focus loss, stop playing audio sms");
                stopPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG,
                "MediaPlayer error,mp:" + mp + ",errorType:" + what + ", extra:"
                + extra);

        if (mp != null) {
            mp.reset();
            mp.release();
        }
        if (mp == mMediaPlayer) {
            mMediaPlayer = null;
        }
        LeChatInfo currentMsgForUI = mCurrentPlayingMsg;
        resetStatus();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; the listener is told here instead.
        Utility.notifyCaller(mOnAudioChangeListener, 100, 1, currentMsgForUI);
        if (null != mAudioManager) {
            mAudioManager.abandonAudioFocus(this);
        }
        return true;
    }
}
