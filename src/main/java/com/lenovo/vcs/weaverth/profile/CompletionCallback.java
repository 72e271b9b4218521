/*
 * Callback with one no-argument method that signals an operation has finished.
 */
package com.lenovo.vcs.weaverth.profile;

public interface CompletionCallback {
    void onComplete();
}
