/*
 * Plays locally stored voice messages through one shared MediaPlayer. Output goes either to the
 * voice-call stream or the default stream. Each state change reaches one registered
 * AudioChangeListener through AudioUtility.notifyCaller with a numeric event code. playMessage
 * refuses to start during an active, incoming or outgoing SIP call, then calls playLocal, which
 * either stops a message already playing or starts the new one and requests audio focus. The
 * playing flag, currentMsg and mediaPlayer are shared state that stopPlay, onCompletion, onError
 * and a loss of audio focus clear.
 */
package com.lenovo.vcs.weaverth.audio.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.lenovo.vcs.weaver.vellalix.VellaLixCallState;
import com.lenovo.vcs.weaver.enginesdk.aidl.model.CallInfo;
import com.lenovo.vcs.weaver.enginesdk.service.SipServiceForPhone;
import com.lenovo.vcs.weaver.enginesdk.utility.AudioIncallManager;
import com.lenovo.vcs.weaverth.audio.AudioUtility;
import com.lenovo.vcs.weaverth.audio.AudioChangeListener;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AudioModel;

public class AudioPlayerManager implements
		AudioManager.OnAudioFocusChangeListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Set when playback starts and cleared on stop, completion or error; playLocal reads it to
	 * choose between stopping and starting.
	 */
	private static boolean playing = false;

	private Context appContext = null;
	private MediaPlayer mediaPlayer = null;
	private AudioModel currentMsg = null;
	private AudioChangeListener listener = null;
	private AudioManager audioManager = null;

	private static AudioPlayerManager instance = null;

	private AudioPlayerManager(Context context) {

		appContext = context;

		if (appContext != null) {
			audioManager = (AudioManager) appContext
					.getSystemService(Context.AUDIO_SERVICE);
		}

	}

	/**
	 * The context given on the first call is kept for the singleton's lifetime; later calls ignore
	 * their argument.
	 */
	public static synchronized AudioPlayerManager getInstance(Context context) {
		if (instance == null) {
			instance = new AudioPlayerManager(context);
		}

		return instance;
	}

	/**
	 * 若有播放则先停止
	 */
	private boolean startPlay(String localUrl, boolean isEarpiece) {

		boolean result = true;

		Logger.info("ASMS_AudioPlayerManager", "startPlay: " + localUrl);

		if ((localUrl == null) || localUrl.isEmpty()) {
			Logger.error("ASMS_AudioPlayerManager",
					"Invalid play path, return.");
			return false;
		}

		try {

			// When the flag is still set, the running player is stopped first and the listener
			// gets event 108 with 1 if the stop succeeded or 0 if it did not.
			if (playing) {
				Logger.debug("ASMS_AudioPlayerManager",
						"stop play before start.");

				boolean stopResult = stopPlay();

				if (stopResult) {
					AudioUtility.notifyCaller(listener, 108, 1,
							currentMsg);
				} else {
					AudioUtility.notifyCaller(listener, 108, 0,
							currentMsg);
				}
			}

			playing = true;
			String uriStr = "file://" + localUrl;
			Uri audioUri = Uri.parse(uriStr);

			mediaPlayer = new MediaPlayer();

			// Earpiece playback uses the voice-call stream and passes false to operateMediaPlay;
			// other playback passes true and leaves the player on its default stream.
			if (isEarpiece) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				AudioIncallManager.getInstance(appContext).operateMediaPlay(
						false);
			} else {
				AudioIncallManager.getInstance(appContext).operateMediaPlay(
						true);
			}

			mediaPlayer.setDataSource(appContext, audioUri);
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			// prepare() is synchronous, so the file is loaded on the calling thread before start()
			// begins playback.
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (Exception e) {
			Logger.error("ASMS_AudioPlayerManager",
					"startPlay exception:" + e);
			if (e != null) {
				Logger.debug("ASMS_AudioPlayerManager",
						"e.getMsg:" + e.getMessage());
			}

			// On failure the player is reset and released and false is returned; playLocal then
			// clears the playing flag and sends event 107.
			if (mediaPlayer != null) {
				Logger.debug("ASMS_AudioPlayerManager",
						"reset and release mediaplayer.");

				mediaPlayer.reset();
				mediaPlayer.release();
			}

			result = false;
		}

		return result;
	}

	private boolean releasePlayer() {

		Logger.info("ASMS_AudioPlayerManager", "releasePlayer.");
		boolean result = true;

		try {
			// stop() is called only when the player reports it is playing; release and clearing
			// the field follow, so later calls see no player.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {

					Logger.debug("ASMS_AudioPlayerManager",
							"call mediaPlayer stop.");
					mediaPlayer.stop();
				}
				Logger.debug("ASMS_AudioPlayerManager",
						"call mediaPlayer release.");

				mediaPlayer.release();

				mediaPlayer = null;
			}

		} catch (Exception e) {
			Logger.error("ASMS_AudioPlayerManager",
					"releasePlayer exception:" + e);
			result = false;
		}

		return result;
	}

	public void setPlayerListener(AudioChangeListener l) {
		if (l != null) {
			Logger.info("ASMS_AudioPlayerManager",
					"player listener set in : " + this);
			listener = l;
		}
	}

	/**
	 * 无播放时 也直接返回true
	 */
	public boolean stopPlay() {

		Logger.info("ASMS_AudioPlayerManager", "stopPlay");
		boolean result = true;

		// Focus is given up before the player is released. The listener always gets event 102,
		// with 1 or 0 according to the release result, even when nothing was playing.
		if (audioManager != null) {
			audioManager.abandonAudioFocus(this);
		}

		result = releasePlayer();

		int paramValue = 0;

		if (result) {
			paramValue = 1;
		} else {
			paramValue = 0;
		}

		AudioUtility.notifyCaller(listener, 102, paramValue,
				currentMsg);

		playing = false;
		currentMsg = null;

		return result;

	}

	/**
	 *
	 * @param useEarpiece
	 *            是否使用听筒
	 */
	public boolean playMessage(AudioModel msg, boolean useEarpiece) {

		Logger.info("ASMS_AudioPlayerManager",
				"startPlay, msg:" + (msg == null ? null : msg.toString()));

		boolean result = true;
		try {
			// Playback is refused while the current call is in an active session, incoming, or
			// calling out: the listener gets event 201 and false is returned without touching the
			// player. An exception while reading the call state also returns false, without an
			// event.
			CallInfo mInCallInfo = SipServiceForPhone.getInstance()
					.getCurrentCallInfo();

			if (mInCallInfo != null) {

				VellaLixCallState callSate = mInCallInfo.getCallState();

				if ((callSate != null)
						&& ((callSate == VellaLixCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION)
								|| (callSate == VellaLixCallState.ES_STATE_ON_CALL_INCOMMING_CALL) || (callSate == VellaLixCallState.ES_STATE_ON_CALL_CALLING_OUT))) {
					Logger.info("ASMS_AudioPlayerManager",
							"DO NOT PLAY because of callstate:" + callSate);
					AudioUtility.notifyCaller(listener, 201, 1, null);
					return false;
				}
			}
		} catch (Exception e) {
			Logger.info("ASMS_AudioPlayerManager", "exception", e);
			return false;
		}

		result = playLocal(msg, useEarpiece, true);

		return result;
	}

	/**
	 *
	 * @return boolean 接口返回值是否正常,true 表示正常
	 */
	public boolean playLocal(AudioModel msg, boolean useEarpiece,
			boolean needCallback) {
		Logger.info("ASMS_AudioPlayerManager", "startLocalPlay, msg:"
				+ (msg == null ? null : msg.toString()) + ",earpieceMode:"
				+ useEarpiece);
		boolean result = false;

		if ((msg != null) && (msg.getLocal_url() != null)
				&& (msg.getLocal_url().trim().length() > 0)) {
			// When a message is already playing, this call only stops it and returns false; msg is
			// not started, so a further call is needed to play it.
			if (playing) {
				Logger.warn("ASMS_AudioPlayerManager",
						"Msg already playing! Stop it!");

				stopPlay();

				playing = false;

			} else {
				boolean playStartResult = startPlay(msg.getLocal_url(),
						useEarpiece);

				// Focus is requested only after the player has started, and event 101 is sent only
				// when needCallback is true; playMessage always passes true.
				if (playStartResult) {
					playing = true;

					if (audioManager != null) {
						// Request audio focus for playback
						audioManager
								.requestAudioFocus(
										this,
										// Use the music stream.
										AudioManager.STREAM_MUSIC,
										// Request permanent focus.
										AudioManager.AUDIOFOCUS_GAIN);
					}

					currentMsg = msg;

					if (needCallback) {
						AudioUtility.notifyCaller(listener, 101, 1,
								currentMsg);
					}

					result = true;

				} else {
					// A failed start sends event 107 with no message attached.
					playing = false;

					AudioUtility.notifyCaller(listener, 107, 1, null);
					result = false;
				}
			}

		} else {
			Logger.error("ASMS_AudioPlayerManager",
					"Illegal msg to play. msg info: "
							+ (msg == null ? "msg obj null" : "url:"
									+ msg.getLocal_url()));
		}

		return result;
	}

	public void removePlayerListener() {
		Logger.info("ASMS_AudioPlayerManager",
				"player listener removed in : " + this);
		listener = null;
	}

	/**
	 * 停止当前播放并播放消息
	 *
	 * @param useEarpiece
	 *            是否用听筒
	 */
	public void stopAndStart(AudioModel msg, boolean useEarpiece) {
		Logger.info("ASMS_AudioPlayerManager", "stopAndStart");
		// stopPlay clears the playing flag, so the playMessage call below reaches the start branch
		// of playLocal instead of the stop branch.
		stopPlay();

		// Try start again immediately...
		playMessage(msg, useEarpiece);
	}

	/*
	 * AudioManager.OnAudioFocusChangeListener.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {

		// Only AUDIOFOCUS_LOSS stops playback; every other focus change, and any change while
		// nothing plays, is ignored.
		if (playing) {

			switch (focusChange) {

				case AudioManager.AUDIOFOCUS_LOSS:
					Logger.info("ASMS_AudioPlayerManager",
							"audio focus loss, stop playing audio sms");
					stopPlay();
					break;

				default:

					break;
			}
		}

	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		Logger.info("ASMS_AudioPlayerManager", "onCompletion.");

		// Event 100 is sent with the finished message before currentMsg is cleared and the player
		// released.
		if (mediaPlayer != null) {
			AudioUtility.notifyCaller(listener, 100, 1, currentMsg);
			playing = false;
			currentMsg = null;
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				Logger.error("ASMS_AudioPlayerManager",
						"media player release exception." + e);
			}
			mediaPlayer = null;
		}

		if (audioManager != null) {
			audioManager.abandonAudioFocus(this);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int errorType, int extra) {
		Logger.error("ASMS_AudioPlayerManager", "MediaPlayer error,mp:" + mp
				+ ",errorType:" + errorType + ", extra:" + extra);
		// The failing player is released here and the mediaPlayer field is cleared.
		// Returning true suppresses the completion callback, so the listener is told here.
		playing = false;

		if (mp != null) {
			mp.reset();
			mp.release();
		}

		// The field is cleared only when the failing player is the one it holds; another player
		// passed in is still released but leaves the field unchanged.
		if (mp == mediaPlayer) {
			mediaPlayer = null;
		}

		// The listener gets event 100, the same code onCompletion sends for a finished message.
		AudioUtility.notifyCaller(listener, 100, 1, currentMsg);
		currentMsg = null;

		if (audioManager != null) {
			audioManager.abandonAudioFocus(this);
		}

		return true;
	}

}
