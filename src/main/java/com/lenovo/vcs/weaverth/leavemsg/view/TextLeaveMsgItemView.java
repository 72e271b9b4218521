/*
 * Renders a text-only leave-message list item: it gives the base class the leavemsg_item_text
 * layout, adds no subviews of its own, and refreshes only the portrait when data changes.
 */
package com.lenovo.vcs.weaverth.leavemsg.view;

import android.view.LayoutInflater;
import android.view.View;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.leavemsg.base.BaseLeaveMsgListItemView;
import com.lenovo.vcs.weaverth.main.YouyueAbstratActivity;

public class TextLeaveMsgItemView extends BaseLeaveMsgListItemView {

    public TextLeaveMsgItemView(YouyueAbstratActivity context, int whichItem) {
        super(context, whichItem);
    }

    @Override
    protected void initSubView() {
    }

    @Override
    protected void notifyDataChanged() {
        handlePortrait();
    }

    @Override
    protected View inflateView() {
        return LayoutInflater.from(mContext).inflate(R.layout.leavemsg_item_text, this);
    }

}
