/*
 * Records the owner's list view state each time scrolling comes to rest, so
 * QyContactListController.setContactList can restore that scroll position when it builds a new
 * adapter.
 */
package com.lenovo.vcs.weaverth.relation.ui.qycontact;

import android.widget.AbsListView;

import android.widget.AbsListView.OnScrollListener;

public class ContactListScrollListener implements OnScrollListener {

    final QyContactListController owner;

    public ContactListScrollListener(QyContactListController controller) {
        owner = controller;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState)
        {
            owner.listState = owner.listView.onSaveInstanceState();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {}

}
