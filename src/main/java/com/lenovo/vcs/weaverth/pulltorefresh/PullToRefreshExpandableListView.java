package com.lenovo.vcs.weaverth.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // Built from this layout's attributes, so list settings given in XML reach it; the base
        // class then sets its id to android.R.id.list.
        return new ExpandableListView(context, attrs);
    }
}
