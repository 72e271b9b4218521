package com.lenovo.vcs.weaverth.dialog.chat.audio;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.cloud.IFileManager;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * This class manage audio related action such as: upload audio
 */
public class AudioManager extends IFileManager{
	
	
	private static final String TAG = "AudioManager";
	private static AudioManager mAudioManager;
	
	/**
	 * Lazily created singleton; the first caller's Context is kept for all later calls.
	 */
	public static synchronized AudioManager getManagerInstance(Context context){
		if (mAudioManager == null) {
			mAudioManager = new AudioManager(context);
		}
		return mAudioManager;
	}
	
	public AudioManager(Context context) {
		super(context);
	}
	
	/**
	 * Upload the local audio file
	 * @param token
	 * @param sid
	 * @param tid
	 * @param localFileUrl
	 * @param length
	 * @param audioCloudToken
	 * @param choice
	 * @return result status, or null if the local file could not be read
	 * @throws RuntimeException
	 */
	public List<ChatInfo> uploadAudio(final String token,final String sid, final String tid,final String localFileUrl,final int length, String audioCloudToken, ApiAction choice) throws WeaverException{
		List<ChatInfo> uploadStatus = null;
		try {
			// A null result means the file could not be fully read; the method then returns null
			// without uploading.
			byte[] b = readFile(localFileUrl);
			if (null == b) {
				Log.e(TAG, "Upload audio fail !!!");
			} else {
				uploadStatus = super.uploadAudio(token, sid, tid, b, length, audioCloudToken, choice);
			}
		} catch (WeaverException e) {
			// A WeaverException that maps to a runtime error message is rethrown as
			// RuntimeException; others are rethrown unchanged.
			String errorMsg = CommonUtil.getRunTimeError(e);
			if (null != errorMsg) {
				throw new RuntimeException(errorMsg, e);
			} else {
				Log.e(TAG, "Upload audio fail !!!");
				throw e;
			}
		}
		
		return uploadStatus;
	}
	
	/**
	 * Read the whole file according to the localFileURL
	 * @return file bytes, or null on failure
	 */
	public static byte[] readFile(String localFileURL) {
	    FileInputStream fis = null;
	    BufferedInputStream bis = null;
	    byte[] data = null;
	    try {
	        fis = new FileInputStream(new File(localFileURL));
	        bis = new BufferedInputStream(fis);
	        // available() is used as the file size, and the file is read with a single read call.
	        int available = bis.available();
	        data = new byte[available];
	        int readSize = bis.read(data);
	        Log.d(TAG, "read audio sms bytes length:" + readSize + ", estimated length:" + available);
	        // A short read discards the data, so callers only ever get the whole file or null.
	        if (readSize != available) {
	        	data = null;
	        }
	    } catch (Exception exception) {
	        Log.e(TAG, "Read local audio sms error!", exception);
	        data = null;
	    } finally {
		 	// Both streams are closed; closing the wrapper after the underlying stream is closed
		 	// is harmless for these classes.
		 	if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.e(TAG, "fis close error", e);
				}
			}
	        if (null != bis) {
	        	try {
	        		bis.close();
	        	} catch (IOException e) {
	        		Log.e(TAG, "bis close error", e);
	        	}
	        }
	    }
	    return data;
	}
	
	/**
	 * Download audio according to the url from cloud server to the localFile
	 * @param url
	 * @param localFile
	 * @return boolean
	 * @throws IOException
	 */
	public boolean downloadAudio(final String url,final File localFile) throws IOException{
		try {
			return super.downloadFile(url, localFile);
		} catch (IOException e) {
			throw e;
		} 
	}
}
