/*
 * Wraps a recorder manager and a player manager behind one lazily created shared instance, which
 * the chat screen uses for both recording and playback. Record calls go straight to the recorder.
 * A playback request is sent to the player only when the SD card status allows it. Stopping, and
 * stopping then restarting, run on newly started threads, so those methods return without waiting
 * for the player. A change listener is registered on both managers at once.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.audio;

import android.content.Context;

import com.lenovo.vcs.weaverth.dialog.chat.audio.OnAudioChangeListener;
import com.lenovo.vcs.weaverth.dialog.chat.audio.Utility;
import com.lenovo.vcs.weaverth.dialog.chat.audio.play.AudioPlayerManager;
import com.lenovo.vcs.weaverth.dialog.chat.audio.record.AudioRecorderManager;
import com.lenovo.vcs.weaverth.main.chat.LeChatInfo;
import com.lenovo.vctl.weaverth.base.util.Log;

public class AudioHelper {
	private static final String TAG = "ASMS_AudioHelper";

	private AudioRecorderManager mRecorder;
	private AudioPlayerManager mPlayer;

	private static AudioHelper instance = null;

	/**
	 * This is synchronized so that concurrent first calls create only one instance; any context
	 * passed after the first call is ignored.
	 */
	public synchronized static AudioHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new AudioHelper(ctx);
		}
		return instance;
	}

	/**
	 * The two managers are fetched once here, and mRecorder and mPlayer are never reassigned
	 * anywhere in this class.
	 */
	private AudioHelper(Context ctx) {
		mRecorder = AudioRecorderManager.getInstance(ctx);
		mPlayer = AudioPlayerManager.getInstance(ctx);
	}

	/**
	 * The same listener goes to both the recorder and the player, so it hears changes from either
	 * one.
	 */
	public void setOnAudioChangeListener(OnAudioChangeListener listener) {
		Log.d(TAG, "setOnAudioChangeListener listener:" + listener);
		mRecorder.setOnAudioManagerChangeListener(listener);
		mPlayer.setOnAudioManagerChangeListener(listener);
	}

	public void removeOnAudioChangeListener() {
		Log.d(TAG, "removeOnAudioChangeListener");
		mRecorder.removedOnAudioManagerChangeListener();
		mPlayer.removedOnAudioManagerChangeListener();
	}

	
	//----------------Record Operations--------------------
	public void startRecord(String from, String to) {
		Log.i(TAG, "startRecord");
		if (mRecorder != null) {
			mRecorder.startRecord(from, to);
		}
	}

	public void cancelRecord() {
		Log.i(TAG, "cancelRecord");
		if (mRecorder != null) {
			mRecorder.cancelRecord();
		}
	}

	public void stopRecord() {
		Log.i(TAG, "stopRecord");
		if (mRecorder != null) {
			mRecorder.stopRecord();
		}
	}
	
	
	
	//--------------Play Operations-----------------
	
	public void startPlay(LeChatInfo msg, boolean earpieceMode) {
		Log.i(TAG, "startPlay in audio helper.");
		// Status 0 logs an error and skips playback. Any value other than 0, 1 or 2 returns
		// quietly without playing.
		byte sdStutas = Utility.getSDCardStatus();
		// sd card status: 0 not available, 1 and 2 playable
		switch (sdStutas) {
		case 0:
			Log.e(TAG, "sdcard not available when play.");
			break;
		case 1:
		case 2:
			mPlayer.startPlay(msg, earpieceMode);
			break;
		default:
			break;
		}
	}

	public void stopPlay() {
		Log.i(TAG, "stopPlay");
		// The stop runs on a new thread, so this method returns before the player has actually
		// stopped.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				mPlayer.stopPlay();
				
			}
		});
		t.start();
		
	}
	
	/**
	 * The class is non-static so that run can reach the enclosing helper's mPlayer. It captures
	 * the message and earpiece mode when it is constructed.
	 */
	class StopAndStartThread extends Thread{
		private LeChatInfo  mMsg = null;
		private boolean mEarpieceMode = false;
		
		public StopAndStartThread(LeChatInfo msg, boolean earpieceMode){
			mMsg = msg;
			mEarpieceMode = earpieceMode;
		}

		@Override
		public void run() {
			mPlayer.stopAndStart(mMsg, mEarpieceMode);
		}
		
	}

	public void stopAndStart(LeChatInfo msg, boolean earpieceMode) {
		Log.i(TAG, "stopAndStart");
		StopAndStartThread thread = new StopAndStartThread(msg, earpieceMode);
		thread.start();
	}	

	
	//------------util methods------------
	public static long getRecordStartTime() {
		// This is a static pass-through, so it needs no instance of the helper.
		return AudioRecorderManager.getRecordStartTime();
	}

	public static long getRecordStopTime() {
		return AudioRecorderManager.getRecordStopTime();
	}

}
