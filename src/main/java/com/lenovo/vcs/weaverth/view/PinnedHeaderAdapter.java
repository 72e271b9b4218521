package com.lenovo.vcs.weaverth.view;

import android.view.View;

/**
 * Adapter of a SelectContactPinnedHeaderListView: tells the list how the section header pinned at
 * its top behaves at a position, and fills that header.
 */
public interface PinnedHeaderAdapter {

    /** 0: no pinned header; 1: pinned at the top; 2: the next row starts another section. */
    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View header, int position, int alpha);
}
