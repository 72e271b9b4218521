/*
 * Shared facade over one recorder manager and one player manager that forwards record and playback
 * requests to them. The caller's listener goes to both managers so their states and events reach
 * one place, and it is cleared from both together. Playback checks for a local file first: an
 * existing file is played directly, otherwise the net URL is downloaded through an operation
 * submitted to ViewDealer, depending on storage state. Stopping, and stopping then restarting,
 * playback run on new threads so the calling thread does not wait.
 */
package com.lenovo.vcs.weaverth.audio;

import android.content.Context;

import com.lenovo.vcs.weaverth.audio.op.DownloadAudioOp;
import com.lenovo.vcs.weaverth.audio.player.AudioPlayerManager;
import com.lenovo.vcs.weaverth.audio.record.AudioRecorderManager;
import com.lenovo.vcs.weaverth.main.YouyueApplication;
import com.lenovo.vcs.weaverth.util.StorageUtil;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.AudioModel;
import com.lenovo.vctl.weaverth.phone.cmd.ViewDealer;
import com.lenovo.vctl.weaverth.phone.cmd.youyueservice.YouyueRequestListener;

import java.io.File;

public class AudioManager2 {

	private Context context = null;

	private AudioRecorderManager recorder;
	
	/**
	 * Left package-private so StartPlayThread in this package can reach the player.
	 */
	AudioPlayerManager player;

	private static AudioManager2 instance;
	
	private AudioChangeListener listener;
	
	public AudioManager2(Context context) {
		// The stored context is always the application context; the context argument only goes to
		// the recorder and player getInstance calls.
		this.context = YouyueApplication.getAppContext();
		this.recorder = AudioRecorderManager.getInstance(context);
		this.player = AudioPlayerManager.getInstance(context);
	}
	
	/**
	 * Get single instance.
	 * 
	 * @param context
	 *            application context object.
	 * @return single instance object.
	 * */
	public static synchronized AudioManager2 getInstance(Context context) {
		// The method is synchronized and only the first call builds the instance, so contexts
		// passed on later calls are ignored.
		if (null == instance) {
			instance = new AudioManager2(context);
		}
		return instance;
	}
	
	/**
     * Get parameter about record maximum time.
     * 
     * @return record maximum time.
     * */
    public static long getRecordMaxTime() {
        return AudioRecorderManager.getRecordStartTime();
    }
    
    /**
     * Get parameter about record minimize time.
     * 
     * @return record minimize time.
     * */
    public static long getRecordMinTime() {
        return AudioRecorderManager.getRecordEndTime();
    }

	public void removeAudioChangeListener() {
		Logger.debug("AudioManager", "removeOnAudioChangeListener");
		// Clears both managers as well as the local field, so neither manager keeps delivering
		// events to the removed listener.
		this.recorder.clearListener();
		this.player.removePlayerListener();
		this.listener = null;
	}
	
	/**
	 * Set on audio change listener to let caller get state and play or record
	 * event.
	 * 
	 * @param listener
	 *            object about OnAudioChangeListener
	 * */
	public void setAudioChangeListener(AudioChangeListener listener) {
		Logger.debug("AudioManager", "setOnAudioChangeListener listener:" + listener);
		this.recorder.setListener(listener);
		this.player.setPlayerListener(listener);
		this.listener =  listener;
	}
	
	public void stopAndPlay(AudioModel audio, boolean autoPlayAfterDone) {
		Logger.info("AudioManager", "stopAndStart");
		// Runs player.stopAndStart on a new StartPlayThread, so the caller returns before the stop
		// and restart have finished.
		new StartPlayThread(this, audio, autoPlayAfterDone).start();
	}
	
	public void downloadAudio(AudioModel audio, boolean autoPlayAfterDone, YouyueRequestListener listener) {
        DownloadAudioOp op = new DownloadAudioOp(context, true, autoPlayAfterDone, audio, listener);
        ViewDealer.getVD().submit(op);
	}

	/**
	 * Start record with name and separator path.
	 * 
	 * @param folder: separator path
	 * @param fileName: file name
	 * */
	public void startRecord(String folder, String fileName) {
		Logger.info("AudioManager", "startRecord");
		if (null != this.recorder) {
			this.recorder.startRecord(folder, fileName);
		}
	}

	/**
	 * Cancel record and stop record.
	 * 
	 * @see AudioRecorderManager#cancelRecord()
	 * */
	public void cancelRecord() {
		Logger.info("AudioManager", "cancelRecord");
		if (null != this.recorder) {
			this.recorder.cancelRecord();
		}
	}


	public boolean startPlay(AudioModel audio, boolean autoPlayAfterDone, YouyueRequestListener listener) {
		Logger.info("AudioManager", "startPlay in audio helper.");
		if (null == audio) {
		    return false;
		}
		
		String localUrl = audio.getLocal_url();
		String netUrl = audio.getNet_url();
		File localfile = null == localUrl ? null : new File(localUrl);
		// A null, empty or nonexistent local path all count as having no local copy; localfile is
		// null only when localUrl is null.
		if (null == localUrl 
		        || localUrl.isEmpty() || null == localfile || !localfile.exists()) {
		    // try download from net
		    if (null != netUrl && !netUrl.isEmpty()) {
		        Logger.debug("AudioManager", "local url is emity , download it");
		        // Storage state 0 skips the download, state 1 or 2 starts it, and any other value
		        // returns false at once.
		        switch (StorageUtil.getStorageState()) {
                case 0:
                    break;
                case 1:
                case 2:
                    downloadAudio(audio,  autoPlayAfterDone, listener);
                    break;
                default:
                    return false;
                }
		        // Both the skip and download branches reach this log and the final return false,
		        // so, for example, an empty local_url with a net URL and storage state 1 submits a
		        // download yet returns false.
		        Logger.error("AudioManager", "sdcard not available when play.");
		    } else {
		        Logger.error("AudioManager", "play error , net and local is both null");
		        return false;
		    }
		    
		} else {
		    // Only on this branch, where the local file exists, does the result come from the
		    // player.
		    return this.player.playMessage(audio, autoPlayAfterDone);
		}
		
		return false;
	}

	/**
	 * Stop record but not canceled.
	 * */
	public void stopRecord() {
		Logger.info("AudioManager", "stopRecord");
		if (null != this.recorder) {
			this.recorder.stopRecord();
		}
	}

	/**
	 * Stop play on a background thread.
	 * */
	public void stopPlay() {
		Logger.info("AudioManager", "stopPlay");
		// The player stop runs on a new thread, so stopPlay returns before playback has actually
		// stopped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AudioManager2.this.player.stopPlay();
			}
		}).start();
	}

}
