package com.lenovo.vcs.weaverth.feed;

/**
 * Receives the prepared and completion events that the shared media player helper forwards.
 */
public interface PlayerListener
{
    void onPrepared();
    
    void onCompletion();
}
