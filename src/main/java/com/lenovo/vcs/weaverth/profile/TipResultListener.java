/*
 * Receives a success flag and data; TipCountManager passes a count string or null.
 */
package com.lenovo.vcs.weaverth.profile;

public interface TipResultListener {
    
    void onResult(boolean result, Object data);
}
