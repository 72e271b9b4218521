/*
 * Holds shared codes for the media screens (view types, modes, recorder states and a 16000 Hz PCM
 * rate), plus a device-model check for zoomed recording.
 */
package com.lenovo.vcs.weaverth.media;

import android.os.Build;

public class MediaConstants {
	public static String MEDIA_VIEW_TYPE = "MEDIA_VIEW_TYPE";
	public static int Media_VIEW_TYPE_PLAY = 0;
	public static int Media_VIEW_TYPE_RECORD = 1;
	public static int Media_VIEW_TYPE_PREVIEW = 2;
	
	/**
	 * Passed by the record helper to MediaEditPlayerViewHelper.enter when it opens the preview.
	 */
	public static int MODE_MEDIA_PREVIEW = 3;
	public static int MODE_MEDIA_PLAY = 4;
	
	public static final int STATE_READY = 5;
	public static final int STATE_ON = 6;
	public static final int STATE_OFF = 7;

	public static int MODE_MEDIA_PREVIEW_DELETE = 8;

	public static final int PCM_RATE_IN_HZ_16000 = 16000;

	/**
	 * Returns false when the lower-cased Build.MODEL contains any of the eight listed substrings;
	 * otherwise it returns true, including when MODEL is null.
	 */
	public static final boolean surportZoomRecord() {
	    boolean zoomRecord = true;
	    String model = Build.MODEL;
        if (model != null) {
            String modelStr = model.toLowerCase();

            if (modelStr.contains("vivo s12")) {
                zoomRecord = false;
            } else if (modelStr.contains("r813t")) {
                zoomRecord = false;
            }else if (modelStr.contains("sm-g3812")) {
                zoomRecord = false;
            }else if (modelStr.contains("g8802")) {
                zoomRecord = false;
            }else if (modelStr.contains("vivo s11t")) {
                zoomRecord = false;
            }else if (modelStr.contains("lenovo a630")) {
                zoomRecord = false;
            }else if (modelStr.contains("lenovo a660")) {
                zoomRecord = false;
            }else if (modelStr.contains("hedy_h706")) {
                zoomRecord = false;
            }
        }
	    return zoomRecord;
	}
}
