package com.lenovo.vcs.weaverth.feed;

import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

/**
 * Feed row for a text entry. It inflates the text layout into itself, looks up no subviews, and
 * binds only the portrait through the base row.
 */
public class TextFeedItemView extends BaseFeedListItemView
{

    public TextFeedItemView(YouyueAbstratActivity activity, int mediaWidth)
    {
        super(activity, mediaWidth);
    }

    @Override
    protected View createItemView()
    {
        return LayoutInflater.from(activity).inflate(R.layout.feed_item_text, this);
    }
    
    @Override
    protected void bindSubviews()
    {
        
    }

    @Override
    protected void bindContent()
    {
        bindPortrait();
    }

}
