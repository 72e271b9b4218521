/*
 * Shared int codes for media view types, player modes and recorder states, and a per-device check
 * for zoom during recording.
 */
package com.lenovo.vcs.weaverth.dialog.chat.ui.media;

import android.os.Build;

public class MediaConstants {
	public static String MEDIA_VIEW_TYPE = "MEDIA_VIEW_TYPE";

	public static int Media_VIEW_TYPE_PLAY = 0;
	public static int Media_VIEW_TYPE_RECORD = 1;
	public static int Media_VIEW_TYPE_PREVIEW = 2;
	/**
	 * Mode values 3, 4 and 8 are passed to the play helpers' enter; 5 to 7 are recorder states.
	 */
	public static int MODE_MEDIA_PREVIEW = 3;// 播放本地录制视频
	public static int MODE_MEDIA_PLAY = 4;// 播放云端或者本地缓存视频

	public static int MODE_MEDIA_PREVIEW_DELETE = 8;// 播放本地录制视频，
	public static final int STATE_READY = 5;
	public static final int STATE_ON = 6;
	public static final int STATE_OFF = 7;

	/**
	 * Lower-cases Build.MODEL and returns false when it contains any listed substring, so longer
	 * names that contain one also match; a null model or any other model returns true.
	 */
	public static final boolean surportZoomRecord(){
		boolean surport =true;
		String model = Build.MODEL;
		if (null != model) {
			model = model.toLowerCase();
			if (model.contains("vivo s12")||model.contains("r813t")||model.contains("sm-g3812")
					||model.contains("g8802")||model.contains("vivo s11t")||model.contains("lenovo a630")||
					model.contains("lenovo a660")||model.contains("hedy_h706")) {
				surport = false;
				return surport;
			}
		}
		return surport;
	}
	public static final int PCM_RATE_IN_HZ_16000 = 16000;
	
	
}
