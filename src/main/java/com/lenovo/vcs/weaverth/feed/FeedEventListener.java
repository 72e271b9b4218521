/*
 * Declares one callback that carries an event code, an integer argument and an object.
 */
package com.lenovo.vcs.weaverth.feed;

public interface FeedEventListener {
      void onFeedEvent(int what, int arg0, Object obj);  
}
