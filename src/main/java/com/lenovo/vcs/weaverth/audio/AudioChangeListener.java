package com.lenovo.vcs.weaverth.audio;

/**
 * Caller need to implements this interface to get play and record callback.
 * 
 * */
public interface AudioChangeListener {

    /**
     * Callback when state about play and record changes.
     * 
     * @param state play or record state
     * */
    void onAudioStateChanged(int state);

    /**
     * Callback when event about play and record
     * 
     * @param event
     *            event code
     * @param callbackWhich
     *            result of the event
     * @param data
     *            object about the event
     * */
    void onAudioEvent(int event, int callbackWhich, Object data);
    
}
