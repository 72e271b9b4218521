/*
 * Scroll listener that copies the owning activity's list view state into its listState field
 * whenever scrolling comes to rest, so the next showContacts can restore the position.
 */
package com.lenovo.vcs.weaverth.relation.ui.more;

import android.widget.AbsListView;

import android.widget.AbsListView.OnScrollListener;

public class ListStateSaver implements OnScrollListener {

    final RelationMoreActivity activity;

    public ListStateSaver(RelationMoreActivity view) {
        super();
        activity = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state triggers a save; intermediate scroll states and onScroll do nothing.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.listState = activity.listView.onSaveInstanceState();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
