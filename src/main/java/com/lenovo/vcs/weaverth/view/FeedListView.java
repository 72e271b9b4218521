package com.lenovo.vcs.weaverth.view;

/**
 * A feed list screen as the feed ray menu (RayMenu, RayLayout) reports to it.
 */
public interface FeedListView {

    void onPositionChanged(int position);

    /** The ray menu opened (true) or closed (false). */
    void onMenuStateChanged(boolean isExpand);
}
