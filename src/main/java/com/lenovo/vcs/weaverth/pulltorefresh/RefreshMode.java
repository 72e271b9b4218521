package com.lenovo.vcs.weaverth.pulltorefresh;

/**
 * Which ends of a pull-to-refresh view react to a pull: none, the start (pull down), the end
 * (pull up) or both.
 */
public enum RefreshMode {
    /**
     * DISABLED is tested before these methods, and the base view then passes every touch on.
     */
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

    boolean permitsPullFromStart() {
        return this == PULL_FROM_START || this == BOTH;
    }

    boolean permitsPullFromEnd() {
        return this == PULL_FROM_END || this == BOTH;
    }
}
