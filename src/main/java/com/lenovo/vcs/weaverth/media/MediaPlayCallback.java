/*
 * Callbacks through which playback and upload code reports progress, completion, playback start
 * and upload result.
 */
package com.lenovo.vcs.weaverth.media;

import android.media.MediaPlayer;

public interface MediaPlayCallback {

    void onProgress(int progress);

    void onCompleted(MediaPlayer mp);

    void onPlayStarted();
    
    void onUploadFinished(boolean success, String errorCode);
}
