package com.lenovo.vcs.weaverth.dialog.chat.audio;

import android.os.Environment;
import android.os.StatFs;

import com.lenovo.vctl.weaverth.base.util.Log;

import java.io.File;

/**
 * Utility class for audio message called
 *
 */
public final class Utility {
	
	private static final String TAG = "ASMS_Utility";
	
	/**
	 * Media resources does not exist
	 */
	public static final byte SD_CARD_NOT_AVAILABLE = 0;
	
	/**
	 * Media resources available
	 */
	public static final byte SD_CARD_AVAILABLE = 1;
	
	/**
	 * Media resources space are not enough
	 */
	public static final byte SD_CARD_SPACE_NOT_ENOUGH = 2;
	
	/**
	 * Get media resources status, has designation space, normal status 
	 * Must have reading&writing permissions!
	 * @return SD_CARD_AVAILABLE
	 *              SD_CARD_NOT_AVAILABLE
	 *              SD_CARD_SPACE_NOT_ENOUGH
	 */
	public static byte getSDCardStatus() {
		byte returnCode;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {  
		   File sdcardDir = Environment.getExternalStorageDirectory();  
		   StatFs sf = new StatFs(sdcardDir.getPath());
		   long blockCount = sf.getAvailableBlocks();
		   long blockSize = sf.getBlockSize();
		   // At least 3 MB must be free: available blocks times block size, in KB, compared with
		   // 3072. For example, 1000 blocks of 4096 bytes is 4000 KB, which counts as available.
		   if ((blockCount * blockSize / (1024)) >= (3 * 1024)) { // enough space
			   returnCode = SD_CARD_AVAILABLE;
		   } else {
			   returnCode = SD_CARD_SPACE_NOT_ENOUGH;
		   }
		} else {
			returnCode = SD_CARD_NOT_AVAILABLE;
		}
		   
		return returnCode;
	}
	
	/**
	 * Notify calling activity event changes
	 * @param listener
	 * @param event
	 * @param eventResult
	 * @param something
	 */
	public static void notifyCaller(OnAudioChangeListener listener, int event, int eventResult, Object something) {
    	Log.i(TAG, "notifyCaller,event:" + event + ", eventResult:" + eventResult + ",obj:" + something);
    	// A null listener only logs a warning, so the event is dropped without error.
    	if (null != listener) {
    		listener.eventChanges(event, eventResult, something);
    	} else {
    		Log.w(TAG, "audio change listener null.");
    	}
    }
	
	
}
