package com.lenovo.vcs.weaverth.feed;

/**
 * Result callback of a feed operation: the operation code, the server's answer code and the
 * object the operation worked on.
 */
public interface FeedListener {

    /**
     * The type of object depends on op, so check op before casting.
     */
    void onResult(int op, int ret, Object object);
}
