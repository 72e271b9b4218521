package com.lenovo.vcs.weaverth.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView; the list calls its owners make go to the ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list's first row is the pull's own (empty) row, so its owners' rows start at position 1,
     * as their item taps count them.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // Not selectable, so taps on this row are not reported; on ListView before Android 4.4
        // headers had to be added before setAdapter, and this one is.
        list.addHeaderView(new FrameLayout(context), null, false);
        return list;
    }

    /**
     * The empty first row stays, so adapter row n shows at list position n + 1.
     */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setSelection(int position) {
        getRefreshableView().setSelection(position);
    }

    /**
     * Added after the pull's own row, so owners' headers follow it.
     */
    public void addHeaderView(View v) {
        getRefreshableView().addHeaderView(v);
    }

    public boolean removeHeaderView(View v) {
        return getRefreshableView().removeHeaderView(v);
    }

    public void setRecyclerListener(AbsListView.RecyclerListener listener) {
        getRefreshableView().setRecyclerListener(listener);
    }

    /**
     * Counts only the views on screen, header rows included, not adapter items.
     */
    public int getListViewChildCount() {
        return getRefreshableView().getChildCount();
    }

    /**
     * The index counts visible children, not adapter positions.
     */
    public View getListViewChildAt(int index) {
        return getRefreshableView().getChildAt(index);
    }
}
