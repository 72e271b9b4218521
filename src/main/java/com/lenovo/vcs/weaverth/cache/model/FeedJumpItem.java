package com.lenovo.vcs.weaverth.cache.model;

/**
 * A feed entry that jumps to an engagement.
 */
public class FeedJumpItem {
    /**
     * Defaults to 0; this class has no setter.
     */
    private long engagementId;

    public long getEngagementId() {
        return engagementId;
    }
}
