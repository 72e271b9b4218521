/*
 * Receives recorder messages by resource id and forwarded MediaRecorder info events.
 */
package com.lenovo.vcs.weaverth.media;

import android.media.MediaRecorder;

public interface RecordListener {
    public void showMessage(int msgId);
    public void onRecorderInfo(MediaRecorder mr, int what, int extra);
}
