/*
 * A feed row for text-only posts. It inflates feed_item_text into itself and has no views of its
 * own to set up. On each data bind it only calls handlePortrait from the base class.
 */
package com.lenovo.vcs.weaverth.feed;

import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class TextFeedListItemView extends BaseFeedListItemView {

    public TextFeedListItemView(YouyueAbstratActivity context, int type) {
        super(context, type);
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(mContext).inflate(R.layout.feed_item_text, this);
    }

    @Override
    protected void initSubView() {
    }

    @Override
    protected void initSubData() {
        handlePortrait();
    }
}
