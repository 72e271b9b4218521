/*
 * Tracks a SelectContactActivity's list position during scrolling by writing straight into the
 * activity's fields. Every scroll stores the first visible row in selectionPosition, and when
 * scrolling stops the list's saved instance state goes into listState.
 */
package com.lenovo.vcs.weaverth.contacts.contactlist.activity;

import android.widget.AbsListView;

import android.widget.AbsListView.OnScrollListener;

public class SelectContactScrollListener implements
        OnScrollListener {
	final SelectContactActivity activity;
	
	public SelectContactScrollListener(
            SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.listState = activity.contactListView.onSaveInstanceState();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        activity.selectionPosition = firstVisibleItem;
    }
}
