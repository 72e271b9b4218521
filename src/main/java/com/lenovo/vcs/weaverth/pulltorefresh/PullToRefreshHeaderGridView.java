package com.lenovo.vcs.weaverth.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.vcs.weaverth.view.GridViewWithHeaderAndFooter;

/**
 * Pull-to-refresh around a GridViewWithHeaderAndFooter.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // Gets this layout's attributes; the base class replaces its id with android.R.id.list so
        // the two views do not share one.
        return new GridViewWithHeaderAndFooter(context, attrs);
    }
}
