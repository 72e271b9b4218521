/*
 * Callbacks through which VideoRecordHelper reports messages, progress, camera availability, save
 * result codes and level values.
 */
package com.lenovo.vcs.weaverth.media;

import android.media.MediaRecorder;

public interface VideoRecordListener {
	void showMessage( int msgid );
	void onProgress(long time);
	void onRecorderInfo(MediaRecorder mr, int what, int extra);
	void onCameraAvailability(boolean b);
	void onSaveResult(int resultcode);
	void onLevelChanged(int level);
}
